/*
 * Writes one flushed list of device records to the record-video table on the batcher's handler
 * thread, then broadcasts the outcome with the device id as an extra. Records are saved in
 * BATCH_SIZE chunks through RecordVideoDao, each stamped with the batcher's timestamp. On a final
 * pass with saving on, rows this sync did not stamp are deleted before the completion broadcast is
 * sent.
 */
package com.arcsoft.homelink.batch;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.homelink.database.RecordVideoDao;
import com.arcsoft.lecam.amba.Log;

import java.util.List;

class BatchFlushTask implements Runnable {
	final VideoRecordBatcher batcher;

	final List records;

	final boolean complete;

	final boolean save;

	BatchFlushTask(VideoRecordBatcher batcher, List records,
			boolean complete, boolean save) {
		this.batcher = batcher;
		this.records = records;
		this.complete = complete;
		this.save = save;
	}

	@Override
	public void run() {
		final Context context = batcher.context;
		final List records = this.records;
		final int count = records.size();
		// save the records in chunks of BATCH_SIZE
		final int batchSize = VideoRecordBatcher.BATCH_SIZE;
		// With 230 records the sublists are [0,100), [100,200) and [200,230); an empty list saves
		// nothing but still broadcasts.
		for (int i = 0; i < count; i = i + batchSize) {
			int end = Math.min(i + batchSize, count);
			List items = records.subList(i, end);
			RecordVideoDao.saveRecordedVideos(context,
					batcher.deviceId, items, batcher.timestamp);
		}
		// The sweep must come after the saves above, since it removes every row that does not
		// carry this timestamp.
		if (complete && save) {
			int rem = RecordVideoDao.deleteStale(batcher.context,
					batcher.deviceId, batcher.timestamp);
			Log.e("VideoRecordToDBTask", "deleteNoExistsRecordedVideo: "
					+ rem + " m_TimeStamp : " + batcher.timestamp);
			Intent intent = new Intent(
					"com.DXGTech.SeeingCloud.videocompleted");
			intent.putExtra("com.DXGTech.SeeingCloud.devid",
					batcher.deviceId);
			context.sendBroadcast(intent);
		} else {
			Intent intent = new Intent("com.DXGTech.SeeingCloud.videochanged");
			intent.putExtra("com.DXGTech.SeeingCloud.devid",
					batcher.deviceId);
			context.sendBroadcast(intent);
		}
	}
}
