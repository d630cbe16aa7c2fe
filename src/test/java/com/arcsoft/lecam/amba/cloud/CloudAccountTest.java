/*
 * Integration tests of ASCManager's cloud login, sign-up, and devices.xml upload and download, run
 * against the cloud service that StubEnvironment.prepare sets up. Each test starts and ends logged
 * out, because ASCManager keeps its token, unified id and status in static fields. Login goes
 * through CloudSession.login, which waits for the login callback. Upload and download pass a
 * callback that stores its code into a one-element array, and waitFor polls that array until the
 * value leaves Integer.MIN_VALUE. write and read handle raw file bytes, so round trips are
 * compared byte for byte.
 */
package com.arcsoft.lecam.amba.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.arcsoft.lecam.amba.data.AccountBean;
import com.arcsoft.stubs.StubEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.Callable;

/**
 * Cloud account login and the devices.xml round trip, through ASCManager against the cloud
 * stand-in (CoreCloudAPI of stubs/).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Clears ASCManager's static session from any earlier test before the cloud side is
		// prepared.
		ASCManager.logout();
		StubEnvironment.prepare();
	}

	@After
	public void tearDown() {
		// Logging out again keeps this class's session from reaching the next test class.
		ASCManager.logout();
	}

	@Test
	public void loginWithTheRightPasswordSignsIn() {
		CloudSession.Result r = CloudSession.login(context, StubEnvironment.ACCOUNT, StubEnvironment.PASSWORD);

		// Code 0 means success here and in every upload and download callback below.
		assertEquals(0, r.code);
		assertTrue(ASCManager.isLogin());
		AccountBean account = r.account;
		assertEquals(StubEnvironment.ACCOUNT, account.getEmail());
		assertFalse(account.getToken().isEmpty());
		assertEquals(account.getToken(), ASCManager.getToken());
		// A successful login copies the account's token and unified id into ASCManager's static
		// fields.
		assertEquals(account.getUnifiedID(), ASCManager.sUnified_ID);
	}

	@Test
	public void wrongPasswordIsRefusedAndALaterLoginMayTryAgain() {
		CloudSession.Result wrong = CloudSession.login(context, StubEnvironment.ACCOUNT, "not-the-password");

		// 211 is one of the codes the login screens treat as "password changed".
		assertEquals(211, wrong.code);
		// A refused login leaves ASCManager marked failed with an empty token. The retry below
		// shows that this state does not block a second attempt.
		assertEquals(ASCManager.CLOUD_STATUS_LOGIN_FAILED, ASCManager.Cloud_Status);
		assertEquals("", ASCManager.getToken());

		CloudSession.Result right = CloudSession.login(context, StubEnvironment.ACCOUNT, StubEnvironment.PASSWORD);
		assertEquals(0, right.code);
		assertTrue(ASCManager.isLogin());
	}

	@Test
	public void unknownAccountIsRefused() {
		CloudSession.Result r = CloudSession.login(context, "nobody@seeingcloud.local", StubEnvironment.PASSWORD);

		// 205 is the code for an email the cloud does not know, and no session is opened.
		assertEquals(205, r.code);
		assertFalse(ASCManager.isLogin());
	}

	@Test
	public void aSecondCallerAfterLoginIsAnsweredAtOnceWithoutANewLogin() {
		CloudSession.login(context, StubEnvironment.ACCOUNT, StubEnvironment.PASSWORD);
		String token = ASCManager.getToken();
		final int[] result = { -1 };

		// With a session already open, Login returns false because no new task starts. It calls
		// the callback with 0 before returning, so result is set without waiting and the token is
		// unchanged.
		boolean started = ASCManager.Login(context, StubEnvironment.ACCOUNT, StubEnvironment.PASSWORD, "",
				new LoginCloudTask.LoginCloudCallback() {
					@Override
					public void onLoginCloudCompleted(int code, AccountBean bean) {
						result[0] = code;
					}
				});

		assertFalse(started);
		assertEquals(0, result[0]);
		assertEquals(token, ASCManager.getToken());
	}

	@Test
	public void anAccountMadeBySignUpCanLogIn() {
		// run() is called directly, so the sign-up finishes on this thread before the login
		// starts.
		new RegisterAccountTask(context, "new.user@seeingcloud.local", "fresh-pass").run();

		CloudSession.Result r = CloudSession.login(context, "new.user@seeingcloud.local", "fresh-pass");

		assertEquals(0, r.code);
		assertEquals("new.user@seeingcloud.local", r.account.getEmail());
	}

	@Test
	public void uploadedDevicesXmlComesBackOnDownload() throws IOException {
		assertEquals(0, CloudSession.login(context, StubEnvironment.ACCOUNT, StubEnvironment.PASSWORD).code);
		File local = write("devices.xml", "<devices><device id=\"DXGCS_00A0C8112233\"/></devices>");

		assertEquals(0, upload(local.getAbsolutePath()));
		// download takes a directory ending in a separator plus the file name, and writes to that
		// directory's ConfigFileName. back.getParent() plus a separator gives exactly that
		// directory.
		File back = new File(context.getCacheDir(), "back" + File.separator + ASCManager.ConfigFileName);
		// The downloaded file is written to the cache directory.
		assertEquals(0, download(back.getParent() + File.separator));

		assertArrayEquals(read(local), read(back));
	}

	@Test
	public void aSecondUploadReplacesTheFileAndTheNextDownloadGetsTheNewOne() throws IOException {
		assertEquals(0, CloudSession.login(context, StubEnvironment.ACCOUNT, StubEnvironment.PASSWORD).code);
		String dir = new File(context.getCacheDir(), "back").getAbsolutePath() + File.separator;
		assertEquals(0, upload(write("devices.xml", "<devices/>").getAbsolutePath()));
		assertEquals(0, download(dir));

		// The first download remembered the file's id; this one goes by that id.
		File second = write("devices.xml", "<devices><device id=\"DXGCS_00A0C8445566\"/></devices>");
		assertEquals(0, upload(second.getAbsolutePath()));
		assertEquals(0, download(dir));

		// The second download must hold the second file's bytes, not the first one's.
		assertArrayEquals(read(second), read(new File(dir, ASCManager.ConfigFileName)));
	}

	@Test
	public void downloadWithNothingUploadedFails() {
		assertEquals(0, CloudSession.login(context, StubEnvironment.ACCOUNT, StubEnvironment.PASSWORD).code);

		// With nothing uploaded, the callback reports -1. The target directory is never created
		// beforehand.
		assertEquals(-1, download(new File(context.getCacheDir(), "none").getAbsolutePath() + File.separator));
	}

	@Test
	public void uploadOfAMissingFileFails() {
		assertEquals(0, CloudSession.login(context, StubEnvironment.ACCOUNT, StubEnvironment.PASSWORD).code);

		// A local path that does not exist makes the upload report -1.
		assertEquals(-1, upload(new File(context.getFilesDir(), "absent.xml").getAbsolutePath()));
	}

	// ---------------------------------------------------------------------------------------------

	private int upload(String path) {
		// MIN_VALUE marks that no callback has run yet. The codes these tests expect are 0 and -1.
		final int[] result = { Integer.MIN_VALUE };
		ASCManager.uploadConfigFile(path, new UploadConfigFileTask.UploadConfigFileTaskCallback() {
			@Override
			public void onLoginCloudCompleted(int code) {
				result[0] = code;
			}
		});
		waitFor("upload", result);
		return result[0];
	}

	private int download(String dir) {
		final int[] result = { Integer.MIN_VALUE };
		ASCManager.downloadConfigFile(context, dir, ASCManager.ConfigFileName,
				new DownloadConfigFileTask.DownloadConfigFileTaskCallback() {
					@Override
					public void onDownloadCompleted(int code) {
						result[0] = code;
					}
				});
		waitFor("download", result);
		return result[0];
	}

	/**
	 * The callback may run off the test thread. Each poll reads the array element again until it
	 * holds a code.
	 */
	private static void waitFor(String what, final int[] result) {
		StubEnvironment.await(what, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return result[0] != Integer.MIN_VALUE;
			}
		});
	}

	/**
	 * Writes UTF-8 bytes into the files directory, replacing any earlier file of that name. This
	 * is how the second-upload test changes devices.xml.
	 */
	private File write(String name, String text) throws IOException {
		File f = new File(context.getFilesDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return f;
	}

	private static byte[] read(File f) throws IOException {
		// Asserts existence first so a missing download fails with the path in the message, then
		// reads the whole file.
		assertTrue(f + " exists", f.exists());
		RandomAccessFile r = new RandomAccessFile(f, "r");
		try {
			byte[] b = new byte[(int) r.length()];
			r.readFully(b);
			return b;
		} finally {
			r.close();
		}
	}
}
