/*
 * Tests recording and conversion through Mp4MuxProxy. setUp calls init and tearDown calls uninit
 * around each test. A recording is prepareForRecord with a target directory, then startRecord with
 * a listener, then stopRecord, which returns the saved path. The tests check the file's folder,
 * its ".mp4" name, the "ftyp" box type at byte 4, and the listener's report. A stop with no start
 * returns an empty string, and converting a missing raw file returns false.
 */
package com.arcsoft.lecam.amba.fullrelay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Recording through the app's Mp4MuxProxy, over the muxer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Mp4MuxProxyRecordTest {

	private Mp4MuxProxy proxy;
	private File dir;

	@Before
	public void setUp() {
		// The "Record" folder under the cache directory. This test does not create it.
		dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Record");
		proxy = new Mp4MuxProxy();
		proxy.init();
	}

	@After
	public void tearDown() {
		proxy.uninit();
	}

	@Test
	public void recordingIsAnMp4FileWhereTheAppAsked() throws IOException {
		final List<String> stopped = new ArrayList<String>();
		proxy.prepareForRecord(dir.getAbsolutePath());
		proxy.startRecord(null, new Mp4MuxProxy.IRecordLister() {
			@Override
			public void onRecordStop(boolean success, String saveFilePath) {
				stopped.add(success + " " + saveFilePath);
			}
		});

		String path = proxy.stopRecord();

		File file = new File(path);
		// Both sides are made absolute so the comparison does not depend on how the path was
		// written.
		assertEquals(dir.getAbsoluteFile(), file.getParentFile());
		assertTrue(file.getName().endsWith(".mp4"));
		// An MP4 file starts with a box: a 4-byte size, then the 4-byte type. Reading 8 bytes
		// reaches the type.
		byte[] head = new byte[8];
		FileInputStream in = new FileInputStream(file);
		try {
			assertEquals(8, in.read(head));
		} finally {
			in.close();
		}
		assertEquals("ftyp", new String(head, 4, 4, StandardCharsets.US_ASCII));
		// Checked right after stopRecord with no waiting, so the listener must have been called
		// before stopRecord returned.
		assertEquals("true " + path, stopped.get(0));
	}

	@Test
	public void stopWithoutStartGivesNoFile() {
		proxy.prepareForRecord(dir.getAbsolutePath());

		// An empty string, not null, stands for "no file".
		assertEquals("", proxy.stopRecord());
	}

	@Test
	public void convertingAMissingRawFileFails() {
		assertFalse(proxy.raw2mp4(new File(dir, "missing.tmp").getAbsolutePath(),
				new File(dir, "out.mp4").getAbsolutePath(), null));
	}
}
