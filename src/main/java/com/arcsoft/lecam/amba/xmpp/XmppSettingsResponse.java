/*
 * Settings reply that, besides the base parsing, parses its content a second time into its own
 * content object. That second pass also decodes a list of Wi-Fi networks when the reply is of that
 * kind. The overridden getters read this second copy, not the one the superclass parsed.
 */
package com.arcsoft.lecam.amba.xmpp;

import com.arcsoft.lecam.amba.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class XmppSettingsResponse extends XmppResponse {
	
	static class MessageContent {
		final XmppSettingsResponse owner;
		private final String TAG = MessageContent.class.getSimpleName();
		
		private int response;
		private int responseRequest;
		private int responseSubrequest;
		
		private ResponseParams params;
		
		public MessageContent(XmppSettingsResponse owner) {
			this.owner = owner;
		
			this.response = -1879048193;
			this.responseRequest = -1;
			this.responseSubrequest = -1;
			
			this.params = new ResponseParams(owner);
		}
		
		public int getResponse() {
			return this.response;
		}
		
		public int getResponseRequest() {
			return this.responseRequest;
		}
		
		public int getResponseSubrequest() {
			return this.responseSubrequest;
		}
		
		public ArrayList getWifiList() {
			return this.params.getWifiList();
		}
		
		public void parseFromJson(JSONObject msgConent) {
			if (msgConent != null) {
				this.response = msgConent.optInt(XmppMessageManager.ResponseCode, -1879048193);
				this.responseRequest = msgConent.optInt(XmppMessageManager.ResponseRequest, -1);
				this.responseSubrequest = msgConent.optInt("responseSubRequest", -1);
				// Takes the array path when either number matches. Examples: responseRequest 1792
				// with subrequest 3, or responseRequest 5 with subrequest 16, both read
				// responseParams as an array. responseRequest 5 with subrequest 3 takes the object
				// path, which stores nothing.
				if(this.responseRequest == 1792 || this.responseSubrequest == 16){
					this.params.parseWifiListFromJsonArray(msgConent.optJSONArray(XmppMessageManager.ResponseParams));
				}
				else{
					this.params.parseFromJson(msgConent.optJSONObject(XmppMessageManager.ResponseParams));
				}
			}
			
			Log.i(TAG, String.format("%s, %s", this.response, this.responseRequest));
		}
	}
	
	static class ResponseParams {
		final XmppSettingsResponse owner;
		
		private ArrayList wifiList;
		
		ResponseParams(XmppSettingsResponse owner) {
			this.owner = owner;
		}
		
		public ArrayList getWifiList() {
			return this.wifiList;
		}
		/**
		 * Leaves wifiList untouched, so getWifiList returns null after a reply that takes this
		 * path.
		 */
		public void parseFromJson(JSONObject data) {
		}
		
		public void parseWifiListFromJsonArray(JSONArray dataArray) {
			if (dataArray != null) {
				// A new list is made on each call. A null array leaves the list null rather than
				// empty.
				this.wifiList = new ArrayList();
				 for(int i = 0;i<dataArray.length();i++){
					 JSONObject obj = dataArray.optJSONObject(i);
					 // Entries that are not objects are skipped. Missing keys give empty strings
					 // and 0.
					 if(null != obj){
						 String bssid = obj.optString(XmppMessageManager.MessageParamBssid);
						 String ssid = obj.optString(XmppMessageManager.MessageParamSsid);
						 int signal = obj.optInt(XmppMessageManager.MessageParamSingal);
						 String encryption = obj.optString(XmppMessageManager.MessageParamEncryption);
						 int nseqence_cn = obj.optInt(XmppMessageManager.MessageParamConnected);
						 wifiList.add(new WifiAccountInfo(bssid, ssid, signal, encryption, nseqence_cn));
					 }
				 }
			}
		}
		
	}
	
	private MessageContent msgcontent;
	
	public XmppSettingsResponse(String srcId, String json) {
		super(srcId, json);
		
		try {
			JSONObject obj = new JSONObject(json);
			// The superclass constructor has already parsed the same string into its own separate
			// content object.
			this.msgcontent = new MessageContent(this);
			
			this.msgcontent.parseFromJson(obj.optJSONObject(XmppMessageManager.MessageContent));
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	@Override
	public int getResponse() {
		return this.msgcontent.getResponse();
	}
	
	@Override
	public int getResponseRequest() {
		return this.msgcontent.getResponseRequest();
	}
	
	@Override
	public int getResponseSubrequest() {
		return this.msgcontent.getResponseSubrequest();
	}
	
	public ArrayList getWifiList(){
		return this.msgcontent.getWifiList();
	}
}
