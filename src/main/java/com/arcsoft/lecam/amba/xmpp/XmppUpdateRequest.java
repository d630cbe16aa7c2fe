/*
 * Update request carrying a fixed request number plus a url, a type and a checksum. toJsonString
 * adds to the inherited header a msgContent object. It holds the request number and a
 * requestParams object with the keys url, urltype and checksum. No subrequest is written.
 */
package com.arcsoft.lecam.amba.xmpp;

import org.json.JSONObject;

public class XmppUpdateRequest extends XmppRequest {
	
	static class MessageContent {
		final XmppUpdateRequest owner;
		
		int request;
		RequestParams requestParams;
		
		MessageContent(XmppUpdateRequest owner) {
			this.owner = owner;
			
			this.request  = -1;
			this.requestParams = new RequestParams(owner);
		}
		
	}
	
	static class RequestParams {
		final XmppUpdateRequest owner;
		
		String url;
		int type;
		String checksum;
		
		RequestParams(XmppUpdateRequest owner) {
			this.owner = owner;
		}
	}
	
	private MessageContent msgContent;
	
	public XmppUpdateRequest(String url, int type, String checksum){
		this.msgContent = new MessageContent(this);

		// Fixed for every instance; the constructor takes no request number.
		this.msgContent.request = 4097;
		this.msgContent.requestParams.url = url;
		this.msgContent.requestParams.type = type;
		this.msgContent.requestParams.checksum = checksum;
	}
	
	@Override
	public String toJsonString() {
		JSONObject obj = super.toJsonObject();
		try {
			JSONObject msgContentObj = new JSONObject();
			// A null url or checksum is dropped, since org.json's put removes a key given null.
			msgContentObj.put(XmppMessageManager.MessageParamUrl, this.msgContent.requestParams.url);
			msgContentObj.put(XmppMessageManager.MessageParamUrlType, this.msgContent.requestParams.type);
			msgContentObj.put(XmppMessageManager.MessageParamChechsum, this.msgContent.requestParams.checksum);
			
			JSONObject msgContentRequest = new JSONObject();
			msgContentRequest.put(XmppMessageManager.MessageRequst, this.msgContent.request);
			msgContentRequest.put(XmppMessageManager.MessageParam, msgContentObj);
			obj.put(XmppMessageManager.MessageContent, msgContentRequest);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
}
