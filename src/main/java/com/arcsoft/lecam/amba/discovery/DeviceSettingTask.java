/*
 * Sets and reads a camera's name, motion-detection state and time zone over short-lived TCP
 * connections. Each operation opens its own socket to the given ip and port and writes a
 * DiscoveryMessage$ConfigDevice header: the first argument is 14081 for the set operations and
 * 14080 for the get operations, and the second picks the setting (1 for the name, 2 for motion
 * detection, 6 for the time zone). It then reads a 16-byte DiscoveryMessage$ConfigDeviceAnswer,
 * where result 0 means accepted; set operations then write the value and need a second zero
 * answer, while get operations read a payload right after the first answer. Most operations run
 * the socket work in the utils AsyncTask, then broadcast an Intent through the stored Context and
 * call the optional callback. Every socket gets a 3000 ms read timeout before it is read.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.engine.data.ByteSerializable;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Holds no connection state between calls: each method opens and closes its own socket, so calls
 * share only the Context field and need no particular order.
 */
public class DeviceSettingTask {

	private static final String TAG = "DeviceSettingTask";
	/**
	 * May be null; each onPostExecute checks it and then skips the broadcast, which leaves the
	 * callback as the only report.
	 */
	Context context;
	/**
	 * The Context is stored as given; passing null only turns off the broadcasts.
	 */
	public DeviceSettingTask(Context context) {
		this.context = context;
	}
	
	/**
	 * Passes a null callback, so the outcome is reported only by the broadcast, and only when
	 * context is non-null.
	 */
	public void setDeviceName(final String src, final String ip, final int port, final String new_device_name) {
		setDeviceName(src, ip, port, new_device_name, null);
	}
	
	/**
	 * 设置Name的回调函数
	 */
	public interface IDVSetNameCallback {
		/**
		 * 当设置Name的操作完成后会回调此函数
		 * @param configResult true：表明设置Name的操作成功
		 */
		void onSetNameDone(boolean configResult);
	}
	
	/**
         * 设置IPCAM的名字
         * 
         * @param src IPCAM的device id
         * @param new_device_name 要设置的新名称
         * @param callback 此函数会在设置操作完成后回调
         */
	public void setDeviceName(final String src, final String ip, final int port, final String new_device_name, final IDVSetNameCallback callback) {
		// A new task is built and executed on every call; doInBackground does the blocking
		// exchange and onPostExecute reports a Boolean outcome.
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// Declared as ByteSerializable so that the same variable can later hold the
					// DiscoveryMessage$ConfigDeviceName payload.
					ByteSerializable req = new DiscoveryMessage$ConfigDevice(14081, 1);
					// Stays false unless the second answer reports 0, so every early exit reads as
					// a failure.
					boolean result = false;
					try {
						// The constructor connects at once and throws if the host cannot be
						// reached; that exception goes straight to the outer catch, which returns
						// false.
						Socket client = new Socket(ip, port);
						// With this timeout, a read that waits 3000 ms throws
						// SocketTimeoutException, which the inner catch turns into false instead
						// of leaving the task blocked.
						client.setSoTimeout(3000);
						OutputStream os = client.getOutputStream();
						// Step one sends the header alone; the new name is written only after the
						// camera accepts it.
						os.write(req.getBytes());
						
						// an empty read, an exception or a failed answer gives up
						while(true) {
							// The loop exits only by break; a read that returns 0 or -1 (the
							// camera closed the socket) and an exception (read timeout) end it
							// with a failure.
							if(client!=null && client.isClosed()==false) {
								try {
									// A single read call fills as much of the 16 bytes as has
									// arrived; every DiscoveryMessage$ConfigDeviceAnswer in this
									// class is read into a buffer of this size.
									byte[] receivedBytes = new byte[16];
									InputStream is  = client.getInputStream();
									if(is.read(receivedBytes)>0) {
										DiscoveryMessage$ConfigDeviceAnswer configDeviceAnswer = new DiscoveryMessage$ConfigDeviceAnswer();
										configDeviceAnswer.parse(receivedBytes);
										Log.e(TAG, String.format("Received: response=%d, cmd=%d", configDeviceAnswer.getResult(), configDeviceAnswer.getHeader().cmd));
										// A result of 0 accepts the header; any other value ends
										// with false without sending the name.
										if(configDeviceAnswer.getResult() == 0) {
											// The name goes out as its own message on the same
											// connection, so the camera must keep the socket open
											// between the two messages.
											req = new DiscoveryMessage$ConfigDeviceName(new_device_name);
											os.write(req.getBytes());
				
											receivedBytes = new byte[16];
											// The second answer decides the outcome: 0 gives true,
											// while a non-zero result, an empty read or a timeout
											// gives false.
											if(client.getInputStream().read(receivedBytes)>0) {
												configDeviceAnswer = new DiscoveryMessage$ConfigDeviceAnswer();
												configDeviceAnswer.parse(receivedBytes);
												if(configDeviceAnswer.getResult() == 0) {
													result = true;
													break;
												}
												else {
													result = false;
													break;
												}
											}
											else {
												result = false;
												break;
											}
										}
										else {
											result = false;
											break;
										}
									}
									else {
										// A read returning 0 or -1 means the camera closed the
										// socket: give up.
										result = false;
										break;
									}
								}
								catch(Exception ex) {
									ex.printStackTrace();
									// A 3000 ms read timeout or a broken connection gives up too.
									result = false;
									break;
								}
							}
							else {
								result = false;
								break;
							}
						}
						
						// Reached after every exit from the loop, whether it succeeded or not; a
						// failure while closing is only printed and leaves result unchanged.
						try {
							os.close();
							client.close();
							Log.e(TAG, "Send: ip="+ip+", port="+port);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					catch(Exception ex) {
						ex.printStackTrace();
						result = false;
					}
					
					return result;
					
				}
				finally {

				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// The broadcast carries src, the outcome and the requested name as extras, so a
				// receiver can match the reply to a device without a callback.
				if(context != null) {
					Intent configNameIntent = new Intent("com.DXGTech.SeeingCloud.SetDeviceName");
					configNameIntent.putExtra("com.DXGTech.SeeingCloud.src", src);
					configNameIntent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", result.booleanValue());
					configNameIntent.putExtra("com.DXGTech.SeeingCloud.devicename", new_device_name);
					context.sendBroadcast(configNameIntent);
				}
				
				// Called after the broadcast, with the same outcome.
				if (callback != null) {
					callback.onSetNameDone(result);
				}
			}
			
		}.execute();
	}
	
	/**
	 * Runs on a plain Thread instead of the AsyncTask, sends no broadcast and calls no callback,
	 * so the caller gets nothing back from it.
	 */
	public void getDeviceName(final String src, final String ip, final int port) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					
					// Same setting number as setDeviceName but with 14080, and this side sends
					// nothing after the header.
					DiscoveryMessage$ConfigDevice req = new DiscoveryMessage$ConfigDevice(14080, 1);
					try {
						Socket client = new Socket(ip, port);
						client.setSoTimeout(3000);
						OutputStream os = client.getOutputStream();
						os.write(req.getBytes());
						
						// Makes a single attempt with no loop: a failed answer or read just falls
						// through to closing the socket.
						if(client!=null && client.isClosed()==false) {
							try {
								byte[] receivedBytes = new byte[16];
								InputStream is  = client.getInputStream();
								if(is.read(receivedBytes)>0) {
									DiscoveryMessage$ConfigDeviceAnswer configDeviceAnswer = new DiscoveryMessage$ConfigDeviceAnswer();
									configDeviceAnswer.parse(receivedBytes);
									Log.e(TAG, String.format("Received: response=%d, cmd=%d", configDeviceAnswer.getResult(), configDeviceAnswer.getHeader().cmd));
									if(configDeviceAnswer.getResult() == 0) {
										// The name reply is read into a 256-byte buffer with one
										// read call, straight after the 16-byte answer.
										receivedBytes = new byte[256];
										if(is.read(receivedBytes)>0) {
											DiscoveryMessage$ConfigDeviceName configDeviceName = new DiscoveryMessage$ConfigDeviceName();
											configDeviceName.parse(receivedBytes);
										}
									}
								}
							}
							catch(Exception ex) {
								ex.printStackTrace();
							}
						}
						
						try {
							os.close();
							client.close();
							Log.e(TAG, "Send: ip="+ip+", port="+port);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					catch(Exception ex) {
						ex.printStackTrace();
					}
				}
				finally {

				}
			}
			
		}).start();
		
	}
	
	/**
	 * Passes a null callback, so only the broadcast reports the outcome.
	 */
	public void setDeviceMotionDetect(final String src, final String ip, final int port, final boolean bOpen) {
		setDeviceMotionDetect(src, ip, port, bOpen, null);
	}
	
	/**
	 * 设置MotionDetect的回调函数
	 */
	public interface IDVSetMotionDetectCallback {
		/**
		 * 当设置MotionDetect的操作完成后会回调此函数
		 * @param configResult true：表明设置MotionDetect的操作成功
		 * @param isOpen 当前设置操作要求打开或是关闭的结果
		 */
		void onSetMotionDetectDone(boolean configResult, boolean isOpen);
	}
	
	/**
         * 设置IPCAM的motion detect开启/关闭状态
         * 
         * @param src IPCAM的device id
         * @param bOpen true:打开motion detect功能
         * @param callback 此函数会在设置操作完成后回调
         */
	public void setDeviceMotionDetect(final String src, final String ip, final int port, final boolean bOpen, final IDVSetMotionDetectCallback callback) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// Header for setting 2; the loop below follows the same two-answer exchange as
					// setDeviceName.
					ByteSerializable req = new DiscoveryMessage$ConfigDevice(14081, 2);
					boolean result = false;
					try {
						Socket client = new Socket(ip, port);
						client.setSoTimeout(3000);
						OutputStream os = client.getOutputStream();
						os.write(req.getBytes());
						
						// an empty read, an exception or a failed answer gives up
						while(true) {
							if(client!=null && client.isClosed()==false) {
								try {
									byte[] receivedBytes = new byte[16];
									InputStream is  = client.getInputStream();
									if(is.read(receivedBytes)>0) {
										DiscoveryMessage$ConfigDeviceAnswer configDeviceAnswer = new DiscoveryMessage$ConfigDeviceAnswer();
										configDeviceAnswer.parse(receivedBytes);
										Log.e(TAG, String.format("Received: response=%d, cmd=%d", configDeviceAnswer.getResult(), configDeviceAnswer.getHeader().cmd));
										if(configDeviceAnswer.getResult() == 0) {
											// The flag is encoded as 1 for on and 0 for off; for
											// example, bOpen=false sends
											// DiscoveryMessage$ConfigDeviceMotionDetect(0).
											req = new DiscoveryMessage$ConfigDeviceMotionDetect(bOpen ? 1 : 0);
											os.write(req.getBytes());
				
											receivedBytes = new byte[16];
											if(client.getInputStream().read(receivedBytes)>0) {
												configDeviceAnswer = new DiscoveryMessage$ConfigDeviceAnswer();
												configDeviceAnswer.parse(receivedBytes);
												// Only a zero second answer counts as success; the
												// first answer alone is not enough.
												if(configDeviceAnswer.getResult() == 0) {
													result = true;
													break;
												}
												else {
													result = false;
													break;
												}
											}
											else {
												result = false;
												break;
											}
										}
										else {
											result = false;
											break;
										}
									}
									else {
										result = false;
										break;
									}
								}
								catch(Exception ex) {
									ex.printStackTrace();
									result = false;
									break;
								}
							}
							else {
								result = false;
								break;
							}
						}
						
						try {
							os.close();
							client.close();
							Log.e(TAG, "Send: ip="+ip+", port="+port);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					catch(Exception ex) {
						ex.printStackTrace();
						result = false;
					}
					
					return result;
					
				}
				finally {

				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if(context != null) {
					Intent configNameIntent = new Intent("com.DXGTech.SeeingCloud.SetMotionDetect");
					configNameIntent.putExtra("com.DXGTech.SeeingCloud.src", src);
					configNameIntent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", result.booleanValue());
					// Echoes the requested bOpen, not a state read back from the camera, and it
					// does so whether or not the set succeeded.
					configNameIntent.putExtra("com.DXGTech.SeeingCloud.MotionDetectStatus", bOpen);
					context.sendBroadcast(configNameIntent);
				}
				
				if (callback != null) {
					// The callback also gets the requested state, so a receiver can tell which way
					// the change was asked for even when configResult is false.
					callback.onSetMotionDetectDone(result, bOpen);
				}
			}
			
		}.execute();
	}
	
	/**
	 * Passes a null callback, so only the broadcast reports the state.
	 */
	public void getDeviceMotionDetect(final String src, final String ip, final int port) {
		getDeviceMotionDetect(src, ip, port, null);
	}
	
	/**
	 * 获取MotionDetect的回调函数
	 */
	public interface IDVGetMotionDetectCallback {
		/**
		 * 当获取MotionDetect的操作完成后，它会回调此函数
		 * @param configResult true：表明获取MotionDetect的操作成功
		 * @param motionDetectStatus true：MotionDection检查功能已经打开
		 */
		void onMotionDetectDone(boolean configResult, boolean motionDetectStatus);
	}
	
	/**
         * 获取IPCAM的motion detect开启/关闭状态
         * 
         * @param src IPCAM的device id
         * @param callback 此函数会在获取操作完成后回调
         */
	public void getDeviceMotionDetect(final String src, final String ip, final int port, final IDVGetMotionDetectCallback callback) {
		// Returns the parsed message on success and null on any failure, so onPostExecute derives
		// both the outcome and the state from that one value.
		new AsyncTask<Void, Void, DiscoveryMessage$ConfigDeviceMotionDetect>() {

			@Override
			protected DiscoveryMessage$ConfigDeviceMotionDetect doInBackground(Void... params) {
				// Created before the exchange so the payload can be parsed straight into it; it is
				// returned only if result ends true.
				DiscoveryMessage$ConfigDeviceMotionDetect configDeviceMotionDetect = new DiscoveryMessage$ConfigDeviceMotionDetect();
				try {
					DiscoveryMessage$ConfigDevice req = new DiscoveryMessage$ConfigDevice(14080, 2);
					boolean result = false;
					try {
						Socket client = new Socket(ip, port);
						client.setSoTimeout(3000);
						OutputStream os = client.getOutputStream();
						os.write(req.getBytes());
						
						if(client!=null && client.isClosed()==false) {
							try {
								byte[] receivedBytes = new byte[16];
								InputStream is  = client.getInputStream();
								if(is.read(receivedBytes)>0) {
									DiscoveryMessage$ConfigDeviceAnswer configDeviceAnswer = new DiscoveryMessage$ConfigDeviceAnswer();
									configDeviceAnswer.parse(receivedBytes);
									Log.e(TAG, String.format("Received: response=%d, cmd=%d", configDeviceAnswer.getResult(), configDeviceAnswer.getHeader().cmd));
									if(configDeviceAnswer.getResult() == 0) {
										// The state payload is read into a 4-byte buffer with one
										// read call, straight after the answer.
										receivedBytes = new byte[4];
										if(is.read(receivedBytes)>0) {
											configDeviceMotionDetect.parse(receivedBytes);
											result = true;
										}
										else {
											result = false;
										}
									}
									else {
										result = false;
									}
								}
								else {
									result = false;
								}
							}
							catch(Exception ex) {
								ex.printStackTrace();
								result = false;
							}
						}
						else {
							result = false;
						}
						
						try {
							os.close();
							client.close();
							Log.e(TAG, "Send: ip="+ip+", port="+port);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					catch(Exception ex) {
						ex.printStackTrace();
						result = false;
					}
					return result ? configDeviceMotionDetect : null;
				}
				finally {

				}
			}

			@Override
			protected void onPostExecute(DiscoveryMessage$ConfigDeviceMotionDetect result) {
				// Null means failure, and any non-null result counts as success.
				boolean configResult = (result==null?false:true);
				// Only a value of exactly 1 means on; 0, any other number, and a failed query all
				// give false, so check configResult to tell "off" from "failed".
				boolean motionDetectStatus = (result==null?false:(result.getMotionDetect()==1?true:false));
				if(context != null) {
					Intent configNameIntent = new Intent("com.DXGTech.SeeingCloud.GetMotionDetect");
					configNameIntent.putExtra("com.DXGTech.SeeingCloud.src", src);
					configNameIntent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", configResult);
					configNameIntent.putExtra("com.DXGTech.SeeingCloud.MotionDetectStatus", motionDetectStatus);
					context.sendBroadcast(configNameIntent);
				}
				
				if(callback != null) {
					callback.onMotionDetectDone(configResult, motionDetectStatus);
				}
			}
			
		}.execute();
		
	}
	
	/**
	 * 设置Timezone的回调函数
	 */
	public interface IOPSetTimeZoneCallback {
		/**
		 * 当设置Timezone的操作完成后会回调此函数
		 * @param configResult true：表明设置Timezone的操作成功
		 */
		void  onSetTimeZoneDone(boolean configResult);
	}
	
	/**
         * 设置IPCAM的timezone
         * 
         * @param src IPCAM的device id
         * @param timezone 要设置的时区
         */
	public void setDeviceTimeZone(final String src, final String ip, final int port, final String timezone) {
		// Passes a null callback, so only the broadcast reports the outcome.
		setDeviceTimeZone(src, ip, port, timezone, null);
	}
	
	/**
         * 设置IPCAM的timezone
         * 
         * @param src IPCAM的device id
         * @param timezone 要设置的时区
         * @param callback 此函数会在设置操作完成后回调
         */
	public void setDeviceTimeZone(final String src, final String ip, final int port, final String timezone, final IOPSetTimeZoneCallback callback) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
					// All socket work lives in pureSetDeviceTimeZone, which can also be called
					// directly as a blocking method.
					return pureSetDeviceTimeZone(src, ip, port, timezone);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if(context != null) {
					// Unlike the name broadcast, this one carries only src and the outcome, not
					// the time zone that was sent.
					Intent configNameIntent = new Intent("com.DXGTech.SeeingCloud.SetDeviceTimeZone");
					configNameIntent.putExtra("com.DXGTech.SeeingCloud.src", src);
					configNameIntent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", result.booleanValue());
					context.sendBroadcast(configNameIntent);
				}
				
				if(callback != null) {
					callback.onSetTimeZoneDone(result);
				}
			}
			
		}.execute();
	}
	
	/**
	 * Blocks the calling thread; it returns true only when the header answer and the answer to the
	 * DiscoveryMessage$TimeZoneInfo message both report 0, and returns false on a non-zero answer,
	 * an empty read, a 3000 ms timeout or a connection error.
	 */
	final boolean pureSetDeviceTimeZone(final String src, final String ip, final int port, final String timezone) {
		try {
			// Setting 6 is used for the time zone both here and in the two get methods.
			DiscoveryMessage$ConfigDevice req = new DiscoveryMessage$ConfigDevice(14081, 6);
			boolean result = false;
			try {
				Socket client = new Socket(ip, port);
				client.setSoTimeout(3000);
				OutputStream os = client.getOutputStream();
				os.write(req.getBytes());
				
				// an empty read, an exception or a failed answer gives up
				while(true) {
					if(client!=null && client.isClosed()==false) {
						try {
							byte[] receivedBytes = new byte[16];
							InputStream is  = client.getInputStream();
							if(is.read(receivedBytes)>0) {
								DiscoveryMessage$ConfigDeviceAnswer configDeviceAnswer = new DiscoveryMessage$ConfigDeviceAnswer();
								configDeviceAnswer.parse(receivedBytes);
								Log.e(TAG, String.format("Received: response=%d, cmd=%d", configDeviceAnswer.getResult(), configDeviceAnswer.getHeader().cmd));
								if(configDeviceAnswer.getResult() == 0) {
									// The time zone string is sent as its own message after the
									// header is accepted, not wrapped in a DiscoveryMessage$ConfigDevice.
									DiscoveryMessage$TimeZoneInfo timeZoneInfo = new DiscoveryMessage$TimeZoneInfo(timezone);
									os.write(timeZoneInfo.getBytes());
		
									receivedBytes = new byte[16];
									// The second answer decides the outcome, as in the other set
									// methods.
									if(client.getInputStream().read(receivedBytes)>0) {
										configDeviceAnswer = new DiscoveryMessage$ConfigDeviceAnswer();
										configDeviceAnswer.parse(receivedBytes);
										if(configDeviceAnswer.getResult() == 0) {
											result = true;
											break;
										}
										else {
											result = false;
											break;
										}
									}
									else {
										result = false;
										break;
									}
								}
								else {
									result = false;
									break;
								}
							}
							else {
								result = false;
								break;
							}
						}
						catch(Exception ex) {
							ex.printStackTrace();
							result = false;
							break;
						}
					}
					else {
						result = false;
						break;
					}
				}
				
				// Closing runs after the loop whatever the outcome; errors here are printed and
				// ignored.
				try {
					os.close();
					client.close();
					Log.e(TAG, "Send: ip="+ip+", port="+port);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			catch(Exception ex) {
				ex.printStackTrace();
				result = false;
			}
			return result;
		}
		finally {

		}
	}
	
	/**
	 * Keeps the text before the first space: "GMT+08:00 abc" gives "GMT+08:00", a string with no
	 * spaces comes back unchanged, null or empty is returned as is, and " GMT" gives "" because
	 * split keeps the empty leading element.
	 */
	final String parseTimeZone(final String time_zone) {
		String timezone = time_zone;
		
		if(TextUtils.isEmpty(timezone) == false) {
			/*
			 * Keep only the part before the first space
			 */
			String[] timezones = timezone.split(" ");
			timezone = timezones[0];
		}
		
		return timezone;
	}
	
	/**
	 * 获取Timezone的回调函数
	 */
	public interface IDVGetTimezoneCallback {
		/**
		 * 当获取Timezone的操作完成后会回调此函数
		 * @param configResult true：表明获取Timezone的操作成功
		 * @param timezone 当前的时区
		 */
		void onGetTimezoneDone(boolean configResult, String timezone);
	}
	
	/**
         * 获取IPCAM的时区
         * 
         * @param src IPCAM的device id
         */
	public void getDeviceTimeZone(final String src, final String ip, final int port) {
		// Passes a null callback, so only the broadcast reports the time zone.
		getDeviceTimeZone( src,  ip,  port, null);
	}
	
	/**
         * 获取IPCAM的时区
         * 
         * @param src IPCAM的device id
         * @param callback 此函数会在获取操作完成后回调
         */
	public void getDeviceTimeZone(final String src, final String ip, final int port, final IDVGetTimezoneCallback callback) {
		// Returns the parsed DiscoveryMessage$TimeZoneInfo on success and null on failure,
		// mirroring getDeviceMotionDetect.
		new AsyncTask<Void, Void, DiscoveryMessage$TimeZoneInfo>() {

			@Override
			protected DiscoveryMessage$TimeZoneInfo doInBackground(Void... params) {
				// Created before the exchange so the payload can be parsed straight into it; it is
				// returned only if result ends true.
				DiscoveryMessage$TimeZoneInfo timeZoneInfo = new DiscoveryMessage$TimeZoneInfo();
				try {
					DiscoveryMessage$ConfigDevice req = new DiscoveryMessage$ConfigDevice(14080, 6);
					boolean result = false;
					try {
						Socket client = new Socket(ip, port);
						client.setSoTimeout(3000);
						OutputStream os = client.getOutputStream();
						os.write(req.getBytes());

						if(client!=null && client.isClosed()==false) {
							try {
								byte[] receivedBytes = new byte[16];
								InputStream is  = client.getInputStream();
								if(is.read(receivedBytes)>0) {
									DiscoveryMessage$ConfigDeviceAnswer configDeviceAnswer = new DiscoveryMessage$ConfigDeviceAnswer();
									configDeviceAnswer.parse(receivedBytes);
									Log.e(TAG, String.format("Received: response=%d, cmd=%d", configDeviceAnswer.getResult(), configDeviceAnswer.getHeader().cmd));
									if(configDeviceAnswer.getResult() == 0) {
										// The payload buffer is DiscoveryMessage$TimeZoneInfo.fixedSize bytes, read
										// with one call; a count above zero is enough to parse.
										receivedBytes = new byte[DiscoveryMessage$TimeZoneInfo.fixedSize];
										if(is.read(receivedBytes)>0) {
											timeZoneInfo.parse(receivedBytes);
											result = true;
										}
										else {
											result = false;
										}
									}
									else {
										result = false;
									}
								}
								else {
									result = false;
								}
							}
							catch(Exception ex) {
								ex.printStackTrace();
								result = false;
							}
						}
						else {
							result = false;
						}

						try {
							os.close();
							client.close();
							Log.e(TAG, "Send: ip="+ip+", port="+port);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					catch(Exception ex) {
						ex.printStackTrace();
						result = false;
					}
					return result ? timeZoneInfo : null;
				}
				finally {

				}
			}

			@Override
			protected void onPostExecute(DiscoveryMessage$TimeZoneInfo result) {
				boolean configResult = (result==null?false:true);
				// A failure reports "" rather than null, and on success the camera's string passes
				// through parseTimeZone, so only the part before the first space reaches the
				// broadcast and the callback.
				String timezone = (result==null?"":parseTimeZone(result.timezone));
				if(context != null) {
					Intent configNameIntent = new Intent("com.DXGTech.SeeingCloud.GetDeviceTimeZone");
					configNameIntent.putExtra("com.DXGTech.SeeingCloud.src", src);
					configNameIntent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", configResult);
					configNameIntent.putExtra("com.DXGTech.SeeingCloud.timezone", timezone);
					context.sendBroadcast(configNameIntent);
				}
				
				if(callback != null) {
					callback.onGetTimezoneDone(configResult, timezone);
				}
			}
			
		}.execute();

		new Thread(new Runnable() {

			@Override
			public void run() {
			}
			
		}).start();
	}
	
	/**
	 * Blocking and static, so it needs no Context and sends no broadcast or callback. On any
	 * failure it returns whatever timezone a freshly built DiscoveryMessage$TimeZoneInfo holds, and it does not
	 * apply parseTimeZone.
	 */
	public static String synGetDeviceTimeZone(final String src, final String ip, final int port) {
		DiscoveryMessage$TimeZoneInfo timeZoneInfo = new DiscoveryMessage$TimeZoneInfo();
		// Each exception is only printed: a connection error skips to the outer catch, and a read
		// error is caught inside, so the method still returns a string in both cases.
		try {
			DiscoveryMessage$ConfigDevice req = new DiscoveryMessage$ConfigDevice(14080, 6);
			try {
				Socket client = new Socket(ip, port);
				client.setSoTimeout(3000);
				OutputStream os = client.getOutputStream();
				os.write(req.getBytes());
				
				if(client!=null && client.isClosed()==false) {
					try {
						byte[] receivedBytes = new byte[16];
						InputStream is  = client.getInputStream();
						if(is.read(receivedBytes)>0) {
							DiscoveryMessage$ConfigDeviceAnswer configDeviceAnswer = new DiscoveryMessage$ConfigDeviceAnswer();
							configDeviceAnswer.parse(receivedBytes);
							Log.e(TAG, String.format("Received: response=%d, cmd=%d", configDeviceAnswer.getResult(), configDeviceAnswer.getHeader().cmd));
							if(configDeviceAnswer.getResult() == 0) {
								// The payload buffer is sized to
								// DiscoveryMessage$TimeZoneInfo.fixedSize and read with one call,
								// as in getDeviceTimeZone.
								receivedBytes = new byte[DiscoveryMessage$TimeZoneInfo.fixedSize];
								if(is.read(receivedBytes)>0) {
									timeZoneInfo.parse(receivedBytes);
								}
							}
						}
					}
					catch(Exception ex) {
						ex.printStackTrace();
					}
				}
				
				// Closing runs whether or not the answer and payload arrived; errors here are
				// printed and ignored.
				try {
					os.close();
					client.close();
					Log.e(TAG, "Send: ip="+ip+", port="+port);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
			return timeZoneInfo.timezone;
		}
		finally {

		}
	}
}
