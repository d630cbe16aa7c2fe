/*
 * Asks a camera once for its storage info over a P2P session on a background thread and reports
 * through IGetEStorageCallBack. start() checks the arguments; the thread then resolves the camera
 * id, opens a session and sends a 16-byte request. It checks the 4-byte response code, then reads
 * 216-byte records parsed as RecordInfo. Once the arguments pass, the callback is called exactly
 * once: true with the first record, or false with null. All fields are then cleared, so a second
 * start() fails the argument check and reports nothing.
 */
package com.arcsoft.lecam.amba.operation;

import android.os.Handler;
import android.text.TextUtils;

import com.arcsoft.engine.data.RecordInfo;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigHeader;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

public class GetEStorageTask {
	private final String TAG = "GetEStorageTask";
	Handler handler;
	P2PWrapper wrapper = null;
	String fullPeerId = null;
	IGetEStorageCallBack callback;
	
	public GetEStorageTask(Handler iHandler, P2PWrapper p2pWrapper,
			String fullPeerId, IGetEStorageCallBack callBack) {
		handler = iHandler;
		wrapper = p2pWrapper;
		this.fullPeerId = fullPeerId;
		callback = callBack;
	}
	
	public void start() {
		if (wrapper == null || fullPeerId == null || callback == null) {
			Log.e(TAG, "GetEStorageTask invalid args");
			if (callback != null) {
				callback.onGetEStorage(false, null);
			}
			return;
		}
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG,"GetEStorageTask start");
				String srcId;
				// An id of 18 characters or fewer is taken as the srcId and mapped to a full peer
				// id; a longer one is taken as a full peer id and mapped back to a srcId.
				if(fullPeerId.length() <= 18) {
					srcId = fullPeerId;
					String peerid = P2pManager.getFullPeerIdBySrcId(srcId);
					if(peerid != null) {
						fullPeerId = peerid;
					}
				} else {
					srcId = P2pManager.getSrcIdByFullPeerId(fullPeerId);
				}
				
				// Stays 0 if creating the session throws; destroyAppObj in finally is still called
				// with it.
				long session = 0;
				boolean ret = false;
				try {
					session = P2pManager.createAppObjBySrcId(srcId);
					if(session > 0) {
						byte[] command = new byte[16];
						ConfigHeader cmd = new ConfigHeader((int) 0x00000000, (short) 0x0030, (short) 0x0000);
						// request command code followed by the config header
						System.arraycopy(ByteUtils.intToBytes(1792),0,command,0,4);
						// Bytes 0-3 hold the request code and bytes 4-15 the 12-byte config
						// header.
						System.arraycopy(cmd.getBytes(), 0, command, 4, 12);
	
						if(wrapper.SendData(session, command, true)) {
							Log.i(TAG, "GetEStorageTask send command OK: "+ srcId);
	
							//等待回应
							byte[] buf = wrapper.RecvData(session, 4, 30 * 1000);
							if(buf != null) {
								Log.i(TAG, "GetEStorageTask command callback OK: "+ srcId);
								int cmdback = (int)ByteUtils.bytesToUint32(buf);
								// response command code
								if(cmdback == 34560) {
									byte[] cardinfobuf = new byte[216];
									// Each record is 216 bytes with a 3 s timeout, and the first
									// receive that fails ends the loop.
									while(wrapper.RecvDataWithBuf(session, cardinfobuf, cardinfobuf.length, 3*1000)) {
										ret = true;
										RecordInfo sdcardinfo = new RecordInfo();
										sdcardinfo.parseBytes(cardinfobuf);
										Log.i(TAG, String.format("name=[%s], path=[%s], total=[%s], available=[%s]",
												sdcardinfo.userName, sdcardinfo.password, sdcardinfo.startTime, sdcardinfo.endTime));
										// start() checked that callback is non-null, and it is
										// cleared only in finally, so the first record is reported
										// here and the loop ends.
										if(callback != null) {
											callback.onGetEStorage(true, sdcardinfo);
											break;
										}
										// without a callback, keep reading until an entry has no name
										if(TextUtils.isEmpty(sdcardinfo.userName)) {
											break;
										}
										ret = true;
									}
								}
							}
						}
					}
				} catch (Exception e) {
					Log.e(TAG, "GetEStorageTask exception: "+ srcId);
					e.printStackTrace();
				} finally {
					// The failure callback fires only if no record was read, because success was
					// already reported inside the loop.
					if(!ret) {
						if(callback != null) {
							callback.onGetEStorage(ret, null);
						}
					}
					P2pManager.destroyAppObj(session);
					handler = null;
					wrapper = null;
					fullPeerId = null;
					callback = null;
					Log.i(TAG, "GetEStorageTask ended: "+ srcId);
				}
			}
		}).start();
	}
	
	/**
	 * isSuccess is true together with the parsed record, or false together with null.
	 */
	public interface IGetEStorageCallBack{
		void onGetEStorage(boolean isSuccess, RecordInfo sdcard);
	}
	
}
