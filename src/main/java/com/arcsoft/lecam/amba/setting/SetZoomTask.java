/*
 * Changes a device's zoom value over P2P on a background thread. It opens a session for the source
 * id and sends a request command and a config header. It then waits for a four-byte reply, and if
 * that reply is the expected code, sends the value and waits for the same code again. Whatever the
 * outcome, exceptions included, the finally block broadcasts the result, the source id and the
 * requested value, then destroys the session.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

public class SetZoomTask {
	private final String TAG = "SetZoomTask";

	Context context;
	P2PWrapper wrapper;
	String srcId;
	int value;
	
	public SetZoomTask(Context context, P2PWrapper wrapper, String srcId, int value)
	{
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
		this.value = value;
	}

	public void start()
	{
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				Log.i(TAG, "SetZoomTask start, srcId=" + srcId);
				// Kept outside the try block so the finally block can reach it even when session
				// creation throws.
				long session = 0;
				boolean success = false;
				try
				{
					session = P2pManager.createAppObjBySrcId(srcId);
					ConfigMessage.ConfigHeader header = new ConfigMessage.ConfigHeader(0, 7, 0);
					byte[] headerBytes = header.getBytes();
					// Short-circuit evaluation stops the steps in order: nothing is sent without a
					// positive session, and the header goes out only after the command is sent.
					if (session > 0 && wrapper.SendData(session, ByteUtils.intToBytes(1793),
							true)
							&& wrapper.SendData(session, headerBytes, true))
					{
						Log.i(TAG, "SetZoomTask send request command OK, srcId="
								+ srcId);
						// Reads exactly four bytes and waits at most 30 * 1000 = 30000 ms for
						// them.
						byte[] cmd = wrapper.RecvData(session, 4, 30 * 1000);
						if (cmd != null)
						{
							int command = (int) ByteUtils.bytesToUint32(cmd);
							// the device accepted the request, now send the new value
							if (command == 34561)
							{
								ConfigMessage.ConfigInt newZoom = new ConfigMessage.ConfigInt(value);
								if(wrapper.SendData(session, newZoom.getBytes(), true)){
									
									Log.i(TAG, "SetZoomTask send new status OK, srcId="
											+ srcId);
									byte[] cmdBytes = wrapper.RecvData(session, 4, 30 * 1000);
									if (cmdBytes != null) {
										int cmdSetZoomCallback = (int) ByteUtils.bytesToUint32(cmdBytes);
										// Only this check sets success; every other path
										// broadcasts false.
										if(cmdSetZoomCallback == 34561)
											success = true;
									}else
										Log.e(TAG, "SetZoomTask receive send zoom callback failed, srcId=" + srcId);
								}else
									Log.e(TAG, "SetZoomTask send zoom failed, srcId=" + srcId);
							} else
							{
								Log.e(TAG, "SetZoomTask received error cmd, srcId="
										+ srcId);
							}
						} else
						{
							Log.e(TAG, "SetZoomTask receive callback failed, srcId="
									+ srcId);
						}
					}else
					{
						Log.e(TAG, "SetZoomTask send request command failed, srcId="
								+ srcId);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				} finally
				{
					// The broadcast goes out before the session is destroyed, on this worker
					// thread.
					sendBroadcast(success);
					if (success)
					{
						Log.i(TAG, "SetZoomTask success, srcId=" + srcId);
					} else
					{
						Log.i(TAG, "SetZoomTask failed , srcId=" + srcId);
					}
					P2pManager.destroyAppObj(session);
				}
			}

			private void sendBroadcast(boolean bRet)
			{
				Intent intent = new Intent("com.DXGTech.SeeingCloud.SetZoomValue");
				intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
				intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", bRet);
				// Carries the requested value, not a value read back from the device.
				intent.putExtra("com.DXGTech.SeeingCloud.DeviceZoom", value);
				context.sendBroadcast(intent);
			}
		}).start();
	}
}
