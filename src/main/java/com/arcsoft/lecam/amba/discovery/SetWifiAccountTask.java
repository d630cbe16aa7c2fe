/*
 * Sends a Wi-Fi account to a device over TCP in two request and reply rounds, then broadcasts the
 * outcome. run() writes a configuration header and reads a reply of up to 16 bytes. Only when that
 * reply's result is zero does it write the account bytes and read a second reply. The broadcast is
 * sent from the finally block, so it also goes out after an exception. It carries macId, name, and
 * whether the second reply's result was zero; every other path leaves the result false.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SetWifiAccountTask implements Runnable{
	
	private final String TAG = "SetWifiAccountTask";
	
	private Context context;
	private String ip;
	private int port;
	private DiscoveryMessage$WifiAccount account;
	private String macId;
	private String name;
	
	public SetWifiAccountTask(Context context, String ip, int port,
			DiscoveryMessage$WifiAccount account, String macId, String name) {
		this.context = context;
		this.ip=ip;
		this.port=port;
		this.account=account;
		this.macId = macId;
		this.name = name;
	}

	@Override
	public void run() {

		boolean result=false;
		Socket socket = null;
		try{
			Log.e(TAG, String.format("SetWifiAccountTask start, ip=%s", ip));
			
			// The type names the extended account layout for a WifiAccountEx and the plain Wi-Fi
			// account layout otherwise, so the header tells the device which layout follows.
			DiscoveryMessage$ConfigDevice cmd=new DiscoveryMessage$ConfigDevice(DiscoveryMessage.SET_DEVICE_CONFIGURATION,
					account instanceof DiscoveryMessage$WifiAccountEx?DiscoveryMessage.DEVICE_CONFIGURATION_ACCOUNT_WIFI_ACCOUNT:DiscoveryMessage.DEVICE_CONFIGURATION_WIFI_ACCOUNT);
			socket = new Socket(this.ip, this.port); 
			// Each read waits at most 40 seconds; a timeout throws, is caught below, and leaves
			// result false.
			socket.setSoTimeout(40000); 
		    
			OutputStream os = socket.getOutputStream(); 

			os.write(cmd.getBytes()); 

			byte[] headerReply=new byte[16];
			InputStream is=socket.getInputStream();
			// One read call fills up to 16 bytes of the buffer; read returns -1 if the device
			// closes the connection before replying.
			int headerReadLen=is.read(headerReply);
			if(headerReadLen>0){

				DiscoveryMessage$ResponseMessage respMsg=new DiscoveryMessage$ResponseMessage();
				respMsg.parse(headerReply);
				
				Log.e(TAG, String.format("SetWifiAccountTask read responseData1, ip=%s, result=%s", ip, respMsg.getResult()));
				// A nonzero header result ends the exchange without sending the account, so the
				// broadcast reports false.
				if(respMsg.getResult()==0){
					os.write(account.getBytes()); 
					
					Log.e(TAG, String.format("SetWifiAccountTask send account, ip=%s", ip));
					
				    byte[] accountReply=new byte[16];
				    int accountReadLen=is.read(accountReply);
					
				    if(accountReadLen>0){
				    	// The same response object is reused to parse the second reply.
				    	respMsg.parse(accountReply);
				    	result=respMsg.getResult()==0;
				    	
				    	Log.e(TAG, String.format("SetWifiAccountTask read responseData2, ip=%s, result=%s", ip, respMsg.getResult()));
				    }else{
				    	Log.e(TAG, String.format("SetWifiAccountTask read responseData2 timeout, ip=%s", ip));
				    }
				} 
			}else{
				Log.e(TAG, String.format("SetWifiAccountTask read responseData1 timeout, ip=%s", ip));
			}
        
		}catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			Log.e(TAG, String.format("SetWifiAccountTask end, ip=%s, result=%s", ip, result));
			
			// The broadcast carries the device's macId and name so a receiver can tell which
			// device the result belongs to.
			Intent intent = new Intent("com.DXGTech.SeeingCloud.SetWifiAccountCompleted");
			intent.putExtra("com.DXGTech.SeeingCloud.src", macId);
			intent.putExtra("com.DXGTech.SeeingCloud.Title", name);
			intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", result);
			context.sendBroadcast(intent);
		}
	}
	
}
