/*
 * Settings request carrying a request number, a subrequest number and one kind of parameter: Wi-Fi
 * account details, a list of schedules or a single value. The caller can build it from numbers, or
 * it can be parsed from an incoming JSON message, which recovers only the plain value.
 * toJsonString joins the inherited header with a content object whose requestParams comes from
 * RequestParams.parseParams.
 */
package com.arcsoft.lecam.amba.xmpp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class XmppSettingsRequest extends XmppRequest {
	
	static class MessageContent {
		final XmppSettingsRequest owner;
		
		int request;
		int subrequest;
		RequestParams requestParams;
		
		MessageContent(XmppSettingsRequest owner) {
			this.owner = owner;
			
			this.request  = -1;
			this.subrequest = -1;
			
			this.requestParams = new RequestParams(owner);
		}
		
		public int getRequest() {
			return this.request;
		}

		public int getSubrequest() {
			return this.subrequest;
		}
		
	}
	
	/**
	 * Only one parameter form is written, whichever constructor set them: wifiAccountInfo wins
	 * over scheduleList, which wins over value.
	 */
	static class RequestParams {
		final XmppSettingsRequest owner;
		
		Object value;
		
		WifiAccountInfo wifiAccountInfo;
		ArrayList scheduleList;
		
		RequestParams(XmppSettingsRequest owner) {
			this.owner = owner;
		
			this.wifiAccountInfo = null;
			this.scheduleList = null;
		}
		
		public Object parseParams() {
			
			try {
					JSONObject obj = null;
				if (this.wifiAccountInfo != null) {
					obj = new JSONObject();
					obj.put(XmppMessageManager.MessageParamBssid, this.wifiAccountInfo.getBssid());
					obj.put(XmppMessageManager.MessageParamSsid, this.wifiAccountInfo.getSsid());
					obj.put(XmppMessageManager.MessageParamEncryption, this.wifiAccountInfo.getEncryption());
					obj.put(XmppMessageManager.MessageParamKey, this.wifiAccountInfo.getKey());
					return obj;
				} else if (this.scheduleList != null) {
					JSONArray objArray = new JSONArray();
					// Each element must be a ScheduleInfo. Any other element throws, the catch
					// below returns null, and no array is sent.
					for(ScheduleInfo schedule : (ArrayList<ScheduleInfo>)this.scheduleList){
						JSONObject obj_schedule = new JSONObject();
						obj_schedule.put(XmppMessageManager.MessageParamStatus, schedule.getStatus());
						obj_schedule.put(XmppMessageManager.MessageParamValueId, schedule.getValueId());
						obj_schedule.put(XmppMessageManager.MessageParamActiveStartTime, schedule.getActiveStartTime());
						obj_schedule.put(XmppMessageManager.MessageParamActiveEndTime, schedule.getActiveEndTime());
						obj_schedule.put(XmppMessageManager.MessageParamStartTime, schedule.getStartTime());
						obj_schedule.put(XmppMessageManager.MessageParamEndTime, schedule.getEndTime());
						obj_schedule.put(XmppMessageManager.MessageParamRepeatType, schedule.getRepeatType());
						obj_schedule.put(XmppMessageManager.MessageParamRepeat, schedule.getRepeat());
						objArray.put(obj_schedule);
					}
					return objArray;
				} else {
					// With a null value, org.json's put removes the key, so the result is an empty
					// object.
					obj = new JSONObject();
					obj.put(XmppMessageManager.MessageParamValue, this.value);
					return obj;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returned after any exception. toJsonString then puts null, which leaves
			// requestParams out of the message.
			return null;
		}
		
	} 
	
	private MessageContent msgContent;
	
	private String srcId;
	
	/**
	 * Parses a received request. Content is read from msgContent, and missing numbers fall back to
	 * -1. Only the value entry of requestParams is kept, as whatever JSON type it holds. A parse
	 * failure leaves the defaults and the given srcId.
	 */
	public XmppSettingsRequest(String srcId, String json) {
		this.msgContent = new MessageContent(this);
		this.srcId = srcId;
		
		try {
			JSONObject msgConentJson = new JSONObject(json);
			msgConentJson = msgConentJson.optJSONObject(XmppMessageManager.MessageContent);
			if (msgConentJson != null) {
				this.msgContent.request = msgConentJson.optInt(XmppMessageManager.MessageRequst, -1);
				this.msgContent.subrequest = msgConentJson.optInt(XmppMessageManager.MessageSubrequest, -1);
				
				JSONObject requestParams = msgConentJson.optJSONObject(XmppMessageManager.MessageParam);
				if (requestParams != null) {
					this.msgContent.requestParams.value = requestParams.opt(XmppMessageManager.MessageParamValue);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public XmppSettingsRequest(int request) {
		this.msgContent = new MessageContent(this);
		this.msgContent.request = request;
	}
	
	public XmppSettingsRequest(int request, int subrequest) {
		this.msgContent = new MessageContent(this);
		this.msgContent.request = request;
		this.msgContent.subrequest = subrequest;
	}
	
	public XmppSettingsRequest(int request, int subrequest, WifiAccountInfo wifiAccountInfo) {
		this.msgContent = new MessageContent(this);
		this.msgContent.request = request;
		this.msgContent.subrequest = subrequest;
		this.msgContent.requestParams.wifiAccountInfo = wifiAccountInfo;
	}
	
	/**
	 * Overload resolution sends an argument typed as ArrayList here rather than to the Object
	 * constructor. Such a list is therefore written as a schedule array, not as a value.
	 */
	public XmppSettingsRequest(int request, int subrequest, ArrayList schedule_fifo){
		this.msgContent = new MessageContent(this);
		this.msgContent.request = request;
		this.msgContent.subrequest = subrequest;
		this.msgContent.requestParams.scheduleList= schedule_fifo;
	}
	
	public XmppSettingsRequest(int request, int subrequest, Object paramValue) {
		this.msgContent = new MessageContent(this);
		this.msgContent.request = request;
		this.msgContent.subrequest = subrequest;
		this.msgContent.requestParams.value = paramValue;
	}
	
	public Object getParamValue() {
		return this.msgContent.requestParams.value;
	}
	
	@Override
	public int getRequest() {
		return this.msgContent.getRequest();
	}

	public String getSrcId() {
		return srcId;
	}

	@Override
	public int getSubrequest() {
		return this.msgContent.getSubrequest();
	}
	
	@Override
	public long getTimeout() {
		// 60000, in the same unit as the base class's 0.
		return 60 * 1000;
	}
	
	@Override
	public String toJsonString() {
		// Starts from the header map, so session, sequence, category and timestamp sit beside
		// msgContent at the top level. The reflective base form is not used.
		JSONObject obj = super.toJsonObject();
		try {
			JSONObject msgContentObj = new JSONObject();
			msgContentObj.put(XmppMessageManager.MessageRequst, this.msgContent.request);
			msgContentObj.put(XmppMessageManager.MessageSubrequest, this.msgContent.subrequest);
			
			msgContentObj.put(XmppMessageManager.MessageParam, this.msgContent.requestParams.parseParams());
			
			obj.put(XmppMessageManager.MessageContent, msgContentObj);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
}
