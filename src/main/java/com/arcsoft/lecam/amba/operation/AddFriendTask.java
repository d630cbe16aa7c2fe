/*
 * Adds a camera as a P2P friend on a background thread, confirms its device password over a P2P
 * channel and broadcasts the outcome. start() checks the wrapper's friend list. A new friend is
 * added with AddFriend, and the thread waits on objectUserEvent until onPeerConnected reports the
 * matching peer or 30 seconds pass; a known friend is looked up directly through getPeerId(). Both
 * paths read the password with getDevicePassword, compare it with the one given to the
 * constructor, and on a match may start a SetAccountTask. The fields deviceSrcId,
 * isAlreadySetAccount and isGetPasswdSuccess carry state between these calls, and the finally
 * block broadcasts the result when a context is present and removes the listener.
 */
package com.arcsoft.lecam.amba.operation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pCallback.XmppType;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigHeader;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigString;
import com.arcsoft.lecam.amba.setting.SetAccountTask;
import com.arcsoft.lecam.amba.utils.EncryptUtils;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

import java.util.concurrent.ConcurrentHashMap;

public class AddFriendTask implements IPeerChangedListener {
	private final String TAG = "AddFriendTask";
	P2PWrapper wrapper;
	Context context;
	String friendDeviceId;
	/**
	 * Full source id of the matched peer, set by getPeerId or by onPeerConnected under the
	 * monitor, and sent in the result intent.
	 */
	String deviceSrcId;
	/**
	 * Set by getPeerId when the peer's account name matches the logged-in account; then start()
	 * skips the wait and SetAccountTask, and NeedCheckAccount is sent as false.
	 */
	boolean isAlreadySetAccount = false;
	String password;
	/**
	 * Set only by getDevicePassword after a complete reply, so start() can tell a failed exchange
	 * from an empty password.
	 */
	boolean isGetPasswdSuccess = false;
	/**
	 * Monitor shared by start()'s thread and onPeerConnected; non-null only while start()'s thread
	 * runs.
	 */
	public Object objectUserEvent;

	public AddFriendTask(Context context, P2PWrapper wrapper, String friendDeviceId, String passwd) {
		this.wrapper = wrapper;
		this.context = context;
		this.friendDeviceId = friendDeviceId;
		this.password = passwd;
	}

	/**
	 * Queries the device name with the same exchange as getDevicePassword but with header (0, 1,
	 * 0), returning null on any failure.
	 */
	private String getDeviceName(String srcId) {
		String ret = null;
		String tag = "AddFriendTask";
		Log.i(tag, "GetDeviceNameTask from AddFriend start, srcId=" + srcId);
		long appObj = P2pManager.createAppObjBySrcId(srcId);
		try {
			ConfigHeader header = new ConfigHeader(0, 1, 0);
			byte[] headerBytes = header.getBytes();
			// The request is the 4-byte command 0x700 followed by the header bytes; appObj must be
			// positive, and && stops at the first failed send.
			if ((appObj > 0) && wrapper.SendData(appObj, ByteUtils.intToBytes(0x700), true) && wrapper.SendData(appObj, headerBytes, true)) {
				Log.i(tag, "GetDeviceNameTask from AddFriend send request command OK, srcId=" + srcId);
				// Waits up to 30 seconds for a 4-byte reply command; only 0x8700 leads on to
				// reading a 256-byte payload parsed as a ConfigString.
				byte[] retCmd = wrapper.RecvData(appObj, 4, 30 * 1000);
				if (retCmd != null) {
					int cmd = (int) ByteUtils.bytesToUint32(retCmd);
					if (cmd == 0x8700) {
						byte[] devicenameBytes = new byte[256];
						if (wrapper.RecvDataWithBuf(appObj, devicenameBytes, devicenameBytes.length, 30 * 1000)) {
							ConfigString deviceName = new ConfigString(null);
							deviceName.parse(devicenameBytes);
							ret = deviceName.value;
						} else {
							ret = null;
							Log.e(tag, "GetDeviceNameTask from AddFriend receive devicename failed, srcId=" + srcId);
						}
					} else {
						ret = null;
						Log.e(tag, "GetDeviceNameTask from AddFriend receive error cmd, srcId=" + srcId);
					}
				} else {
					ret = null;
					Log.e(tag, "GetDeviceNameTask from AddFriend receive request callback failed, srcId=" + srcId);
				}
			} else {
				Log.e(tag, "GetDeviceNameTask from AddFriend send request failed, srcId=" + srcId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Log.i(tag, "GetDeviceNameTask from AddFriend completed, srcId=" + srcId);
			// Runs on every path, including a non-positive appObj or a thrown exception.
			P2pManager.destroyAppObj(appObj);
		}
		return ret;
	}

	/**
	 * Same exchange with header (0, 9, 0); returns the parsed value and sets isGetPasswdSuccess
	 * only when both the 0x8700 reply and the payload arrive.
	 */
	final String getDevicePassword(String srcId) {
		String tag = "AddFriendTask";
		String ret = null;
		Log.i(tag, String.format("GetDevicePassword start, srcId=%s", srcId));
		// Reset first so a true left by an earlier call cannot survive a failure here.
		isGetPasswdSuccess = false;
		long appObj = P2pManager.createAppObjBySrcId(srcId);
		try {
			ConfigHeader header = new ConfigHeader(0, 9, 0);
			byte[] headerBytes = header.getBytes();
			if ((appObj > 0) && wrapper.SendData(appObj, ByteUtils.intToBytes(0x700), true) && wrapper.SendData(appObj, headerBytes, true)) {
				Log.i(tag, String.format("GetDevicePassword send command successfully, srcId=%s", srcId));
				byte[] retCmd = wrapper.RecvData(appObj, 4, 30 * 1000);
				if (retCmd != null) {
					Log.i(tag, String.format("GetDevicePassword recv response, srcId=%s", srcId));
					int cmd = (int) ByteUtils.bytesToUint32(retCmd);
					if (cmd == 0x8700) {
						byte[] passwdBytes = new byte[256];
						if (wrapper.RecvDataWithBuf(appObj, passwdBytes, passwdBytes.length, 30 * 1000)) {
							ConfigString passwdStr = new ConfigString(null);
							passwdStr.parse(passwdBytes);
							ret = passwdStr.value;
							isGetPasswdSuccess = true;
						} else {
							Log.e(tag, String.format("GetDevicePassword recv password failed, srcId=%s", srcId));
						}
					} else {
						Log.e(tag, String.format("GetDevicePassword recv error cmd, srcId=%s", srcId));
					}
				} else {
					Log.e(tag, String.format("GetDevicePassword recv response timeout, srcId=%s", srcId));
				}
			} else {
				Log.e(tag, String.format("GetDevicePassword send command failed, srcId=%s", srcId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// destroy appObj
			P2pManager.destroyAppObj(appObj);
		}
		return ret;
	}

	/**
	 * Returns the online peer id whose last 12 characters equal those of friendDeviceId, ignoring
	 * case, or null when none is found.
	 */
	final String getPeerId() {
		String ret = null;
		String deviceSrcId = null;
		ConcurrentHashMap<String, String> peerloginMap = P2pManager.onlinePeerIdMapFriend;
		if ((peerloginMap != null) && (P2pManager.onlinePeerIdMap != null)) {
			// Copies onlinePeerIdMap into onlinePeerIdMapFriend itself, so the friend map keeps
			// growing across calls.
			peerloginMap.putAll(P2pManager.onlinePeerIdMap);
		}
		// A friendDeviceId shorter than 12 characters skips the search and returns null.
		if ((peerloginMap != null) && (friendDeviceId != null) && (friendDeviceId.length() >= 12)) {
			for (String k : peerloginMap.keySet()) {
				// For example, a friendDeviceId of "x_AABBCCDDEEFF" matches a key ending in
				// "aabbccddeeff".
				if (k.substring(k.length() - 12).equalsIgnoreCase(friendDeviceId.substring(friendDeviceId.length() - 12))) {
					deviceSrcId = k;
					break;
				}
			}
			if (deviceSrcId != null) {
				String value = (String) peerloginMap.get(deviceSrcId);
				if (value != null) {
					String username = value.split("@")[0];
					if (P2pManager.loginAccount != null) {
						if (P2pManager.loginAccount.replace("@", "\\40").equals(username)) {
							isAlreadySetAccount = true;
						}
					}
					Log.i("AddFriendTask", "AddFriendTask already online, account=" + username);
				}
				ret = deviceSrcId;
			}
		}
		return ret;
	}

	@Override
	public void onPeerConnected(String srcId) {
		// Same 12-character, case-insensitive suffix rule as getPeerId.
		if (srcId != null && friendDeviceId != null && srcId.length() >= 12
			&& friendDeviceId.length() >= 12
			&& srcId.substring(srcId.length() - 12).toLowerCase()
				.equalsIgnoreCase(friendDeviceId.substring(friendDeviceId.length() - 12).toLowerCase())) {
			// The monitor exists only while start()'s thread waits; an event outside that window
			// has nobody to wake.
			Object monitor = objectUserEvent;
			if (monitor != null) {
				// deviceSrcId is written under the lock that start()'s thread holds around its
				// wait, so that thread sees it once wait returns.
				synchronized (monitor) {
					deviceSrcId = srcId;
					monitor.notifyAll();
				}
			}
		}
	}

	@Override
	public void onPeerDisconnected(String srcId) {

	}

	@Override
	public void onXmppMessage(XmppType type, Object obj) {

	}

	@Override
	public void StubStatusChanged(String srcId, int stubState) {

	}

	/**
	 * Returns at once; the outcome reaches callers only through the broadcast sent in the finally
	 * block.
	 */
	public void start() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean result = false;
				String reason = null;
				boolean needSetPassword = false;
				try {
					String tag = "AddFriendTask";
					Log.i(tag, "AddFriendTask start, friendDeviceId=" + friendDeviceId);
					// The monitor is made before the listener is added, so a camera coming online
					// right away finds it.
					objectUserEvent = new Object();
					P2pManager.addPeerChangedListenerFriend(AddFriendTask.this);
					try {
						boolean isNew = true;
						// A device counts as a friend already when any list entry contains its
						// lowercased id.
						String[] friends = wrapper.GetFriendList();
						if (friends != null) {
							for (String s : friends) {
								if (s.contains(friendDeviceId.toLowerCase())) {
									isNew = false;
									break;
								}
							}
						}
						if (isNew) {
							// New friends are requested as softwareId_deviceId.
							String friendSrcId = P2pManager.getSoftwareId() + "_" + friendDeviceId;
							Log.i(tag, "friend srcId=" + friendSrcId);
							int rc = wrapper.AddFriend(friendSrcId);
							if (rc == 0) {
								// The lock is held from the lookup through the wait, so a
								// notifyAll from onPeerConnected cannot fall between the null
								// check and wait(); wait releases the lock while blocked.
								synchronized (objectUserEvent) {
									Log.i(tag, "AddFriendTask AddFriend success, friendDeviceId=" + friendDeviceId);
									if (deviceSrcId == null) {
										deviceSrcId = getPeerId();
									}
									// wait until the peer comes online or the timeout passes
									if ((!isAlreadySetAccount) && (deviceSrcId == null)) {
										// A single wait of at most 30 seconds; a timeout or early
										// wake-up both reach the null check below.
										objectUserEvent.wait(30 * 1000);
									}
									if (deviceSrcId != null) {
										Log.i(tag, String.format("AddFriendTask waiting success, friendDeviceId=%s, friendDeviceSrcId=%s", friendDeviceId, deviceSrcId));
										isGetPasswdSuccess = false;
										String pass = getDevicePassword(deviceSrcId);
										Log.i(tag, "pass: ***  " + isGetPasswdSuccess);
										if (isGetPasswdSuccess) {
											// Three outcomes: a match sets result, a mismatch
											// reports invalid_password, and an empty value asks
											// the user to set the device password again.
											if (!TextUtils.isEmpty(pass)) {
												if (pass.equals(password)) {
													SharedPreferences settings = context.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
													String account = settings.getString("com.DXGTech.SeeingCloud.username", "");
													String passwd = settings.getString("com.DXGTech.SeeingCloud.password", "");
													// The stored password is decrypted before it is
													// handed to SetAccountTask.
													passwd = EncryptUtils.decrypt(passwd);
													if (!isAlreadySetAccount) {
														SetAccountTask task = new SetAccountTask(context, P2pManager.getP2pWrapper(), deviceSrcId,
															account, passwd);
														// result becomes true without waiting for
														// SetAccountTask to finish.
														task.start();
													}
													result = true;
												} else {
													reason = context.getString(R.string.invalid_password);
												}
											} else {
												needSetPassword = true;
												reason = context.getString(R.string.input_device_passwd_again_tip);
											}
										} else {
											reason = context.getString(R.string.confirm_password_failed);
										}
									} else {
										reason = context.getString(R.string.add_camera_failed);
										Log.e(tag, String.format("AddFriendTask waiting timeout, friendDeviceId=%s", friendDeviceId));
									}
								}
							} else {
								// A non-zero AddFriend code leaves reason null and result false.
								Log.e(tag, String.format("AddFriendTask failed, friendDeviceId=%s, error=%s", friendDeviceId, rc));
							}
						} else {
							Log.i(tag, "AddFriendTask already be friends, friendDeviceId=" + friendDeviceId);
							// An existing friend is not waited for; if it is not online,
							// add_camera_failed is reported.
							deviceSrcId = getPeerId();
							if (deviceSrcId != null) {
								isGetPasswdSuccess = false;
								String pass = getDevicePassword(deviceSrcId);
								Log.i(tag, "pass: ***  " + isGetPasswdSuccess);
								if (isGetPasswdSuccess) {
									if ((pass != null) && (pass.length() > 0)) {
										if (pass.equals(password)) {
											SharedPreferences settings = context.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
											String account = settings.getString("com.DXGTech.SeeingCloud.username", "");
											String passwd = settings.getString("com.DXGTech.SeeingCloud.password", "");
											passwd = EncryptUtils.decrypt(passwd);
											if (!isAlreadySetAccount) {
												SetAccountTask task = new SetAccountTask(context, P2pManager.getP2pWrapper(),
													deviceSrcId, account, passwd);
												task.start();
											}
											result = true;
										} else {
											reason = context.getString(R.string.invalid_password);
											Log.e(tag, String.format("AddFriendTask invalid password, friendDeviceId=%s", friendDeviceId));
										}
									} else {
										needSetPassword = true;
										reason = context.getString(R.string.input_device_passwd_again_tip);
									}
								} else {
									reason = context.getString(R.string.confirm_password_failed);
									Log.e(tag, String.format("AddFriendTask confirm password failed, friendDeviceId=%s", friendDeviceId));
								}
							} else {
								reason = context.getString(R.string.add_camera_failed);
								Log.e(tag, String.format("AddFriendTask friend is offline, friendDeviceId=%s", friendDeviceId));
							}
						}
					} catch (Exception e) {
						Log.e("AddFriendTask", String.format("AddFriendTask unknowd error: %s", e.getMessage()));
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The intent carries result, reason and the needSetPassword flag set by
					// whichever branch ran.
					if (context != null) {
						Intent intent = new Intent("com.DXGTech.SeeingCloud.AddFriend");
						intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", result);
						intent.putExtra("com.DXGTech.SeeingCloud.DeviceId", friendDeviceId);
						intent.putExtra("com.DXGTech.SeeingCloud.src", deviceSrcId);
						// The device name extra is always null here.
						intent.putExtra("com.DXGTech.SeeingCloud.devicename", (String) null);
						intent.putExtra("com.DXGTech.SeeingCloud.ConfigMessage", reason);
						intent.putExtra("com.DXGTech.SeeingCloud.NeedCheckAccount", !isAlreadySetAccount);
						intent.putExtra("com.DXGTech.SeeingCloud.NeedSetPassword", needSetPassword);
						context.sendBroadcast(intent);
					}
					// The listener is removed before the monitor is cleared, and onPeerConnected
					// ignores a null monitor, so a late event wakes no one.
					P2pManager.removePeerChangedListenerFriend(AddFriendTask.this);
					objectUserEvent = null;
					String  tag = "AddFriendTask";
					Log.i(tag, String.format("AddFriendTask completed, friendDeviceId=%s, result=%s", friendDeviceId, result));
				}
			}
		}).start();
	}
}
