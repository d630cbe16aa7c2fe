/*
 * Parses an incoming JSON message into its header fields and a content part. The content holds the
 * response code and the request and subrequest it answers. One constructor reads a reply's content
 * keys. The other builds a response from a request's JSON and a code supplied by the caller,
 * reading the request and subRequest keys instead. Getters for the code and the request numbers
 * delegate to the content object.
 */
package com.arcsoft.lecam.amba.xmpp;

import com.arcsoft.lecam.amba.Log;

import org.json.JSONObject;

public class XmppResponse implements IXmppResponse {
	final static String TAG = XmppResponse.class.getSimpleName();
	
	/**
	 * The defaults stay in place whenever content is missing or parsing fails. The getters then
	 * return -1879048193 for the code and -1 for the request numbers.
	 */
	static class MessageContent {
		final XmppResponse owner;
		
		private int response;
		private int responseRequest;
		private int responseSubreqeust;
		
		MessageContent (XmppResponse owner) {
			this.owner = owner;
			this.response = -1879048193;
			this.responseRequest = -1;
			this.responseSubreqeust = -1;
		}
		
		public int getResponse() {
			return this.response;
		}
		
		public int getResponseRequest() {
			return this.responseRequest;
		}
		
		public int getResponseSubrequest() {
			return this.responseSubreqeust;
		}

		public void parseFromJson(JSONObject msgConent) {
			if (msgConent != null) {
				this.response = msgConent.optInt(XmppMessageManager.ResponseCode, -1879048193);
				// The subrequest is not read on this path, so it stays -1.
				this.responseRequest = msgConent.optInt(XmppMessageManager.ResponseRequest, -1);
			}
			Log.i(TAG, String.format("%s", this.responseRequest));
		}
		
		public void parseFromRequestJson(int response, JSONObject msgConent) {
			if(null != msgConent){
				// The code comes from the caller and is set only when content is present;
				// otherwise the default remains.
				this.response = response;
				this.responseRequest = msgConent.optInt(XmppMessageManager.MessageRequst,-1);
				this.responseSubreqeust = msgConent.optInt(XmppMessageManager.MessageSubrequest,-1);
			}
		}
	}
	
	
	private MessageContent msgContent;
	private int msgSession;
	private int msgSequence;
	private long msgTimestamp;
	private String msgCategory;
	
	private String srcId;

	public XmppResponse(String srcId, String json) {
		// Created before the try, so the getters return defaults instead of failing when json does
		// not parse.
		msgContent = new MessageContent(this);
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			this.srcId = srcId;
			// Missing keys give 0 for session and sequence, the current time for the timestamp and
			// an empty string for the category.
			this.msgSession = jsonObject.optInt(XmppMessageManager.MessageSession);
			this.msgSequence = jsonObject.optInt(XmppMessageManager.MessageSequence);
			this.msgTimestamp = jsonObject.optLong(XmppMessageManager.MessageTimestamp, System.currentTimeMillis());
			this.msgCategory = jsonObject.optString(XmppMessageManager.MessageCategory);
			
			msgContent.parseFromJson(jsonObject.optJSONObject(XmppMessageManager.MessageContent));
			
			Log.i(TAG, String.format("%s, %s, %s, %s, %s", 
					this.srcId,
					this.msgSession,
					this.msgSequence,
					this.msgTimestamp,
					this.msgCategory));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public XmppResponse (int response, String json) {
		this.msgContent = new MessageContent(this);
		try {
			JSONObject jsonObject = new JSONObject(json);
			// This constructor does not set srcId, so it is logged and returned as null.
			this.msgSession = jsonObject.optInt(XmppMessageManager.MessageSession);
			this.msgSequence = jsonObject.optInt(XmppMessageManager.MessageSequence);
			this.msgTimestamp = jsonObject.optLong(XmppMessageManager.MessageTimestamp, System.currentTimeMillis());
			this.msgCategory = jsonObject.optString(XmppMessageManager.MessageCategory);
			
			msgContent.parseFromRequestJson(response, jsonObject.optJSONObject(XmppMessageManager.MessageContent));
			
			Log.i(TAG, String.format("%s, %s, %s, %s, %s", 
					this.srcId,
					this.msgSession,
					this.msgSequence,
					this.msgTimestamp,
					this.msgCategory));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getResponse() {
		return this.msgContent.getResponse();
	}

	@Override
	public int getResponseRequest() {
		return this.msgContent.getResponseRequest();
	}

	@Override
	public int getResponseSubrequest() {
		return this.msgContent.getResponseSubrequest();
	}

	@Override
	public int getSession() {
		return msgSession;
	}
	
	public String getSrcId() {
		return srcId;
	}

}
