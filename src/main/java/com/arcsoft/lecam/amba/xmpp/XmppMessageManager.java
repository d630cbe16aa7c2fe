/*
 * Holds the JSON key names shared by the request and response classes. It also turns an object
 * into a JSON string by reflection, and hands a request to a new send task. The public formatter
 * walks the object's own declared fields. It writes numbers, characters, booleans and strings as
 * they are, and recurses into any other value through the private overload. That overload carries
 * the list of classes already on the current path, so a field whose class is on it is left out,
 * which stops cycles between classes.
 */
package com.arcsoft.lecam.amba.xmpp;

import com.arcsoft.lecam.amba.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;

public class XmppMessageManager {
	private static final String TAG = XmppMessageManager.class.getSimpleName();
	public static final String DefaultCategory = "camera";
	
	public static final String MessageSession = "msgSession";
	public static final String MessageSequence = "msgSequence";
	public static final String MessageCategory = "msgCategory";
	public static final String MessageTimestamp = "msgTimeStamp";
	public static final String MessageContent = "msgContent";
	public static final String MessageRequst = "request";
	public static final String MessageSubrequest = "subRequest";
	public static final String MessageParam = "requestParams";
	public static final String MessageParamValue = "value";
	public static final String MessageParamSsid = "ssid";
	public static final String MessageParamBssid = "bssid";
	public static final String MessageParamSingal = "signal";
	public static final String MessageParamEncryption = "encryption";
	public static final String MessageParamKey = "key";
	public static final String MessageParamConnected = "bConnected";
	public static final String MessageParamValueId = "valueId";
	public static final String MessageParamStatus = "status";
	public static final String MessageParamActiveStartTime = "activeStartTime";
	public static final String MessageParamActiveEndTime = "activeEndTime";
	public static final String MessageParamStartTime = "startTime";
	public static final String MessageParamEndTime = "endTime";
	public static final String MessageParamRepeat = "repeat";
	public static final String MessageParamRepeatType = "repeatType";
	public static final String MessageParamUrl ="url";
	public static final String MessageParamChechsum ="checksum";
	public static final String MessageParamUrlType ="urltype";
	
	public static final String ResponseRequest = "responseRequest";
	public static final String ResponseSubrequest = "responseSubRequest";
	public static final String ResponseParams = "responseParams";
	public static final String ResponseSize = "size";
	public static final String ResponseCode = "response";
	public static final String ResponseTotalSize = "totalSize";
	
	/**
	 * Writes each field declared on obj's runtime class, static ones included. Inherited fields
	 * are not returned by getDeclaredFields, so they are not written. A null obj gives "{}".
	 */
	public static String formatObjectToJson(Object obj) {
		JSONObject res = new JSONObject();
		if (obj != null) {
			Field[] fields = obj.getClass().getDeclaredFields();
			if (fields != null && fields.length > 0) {
				for (Field field : fields) {
					try {
						field.setAccessible(true);
						Object val = field.get(obj);
						if (val == null) {
							// A null field is stored as the text "null" rather than left out,
							// because String.valueOf turns the null reference into that string.
							res.put(field.getName(), String.valueOf(val));
						} else if (val instanceof Integer || val instanceof Double 
								|| val instanceof Float || val instanceof Character
								|| val instanceof Byte || val instanceof Short
								|| val instanceof Long || val instanceof String 
								|| val instanceof Boolean) {
							res.put(field.getName(), val);
						} else {
							// Seeds the path with obj's class. The nested result is stored as a
							// JSON string, not as a nested object, because the overload returns
							// toString().
							ArrayList<Class<?>> ignoredClasses = new ArrayList<Class<?>>();
							ignoredClasses.add(obj.getClass());
							
							res.put(field.getName(), XmppMessageManager.formatObjectToJson(ignoredClasses, val));
						}
					} catch (Exception e) {
						// A failing field is logged and skipped, and the loop goes on with the
						// remaining fields.
						Log.e(TAG, "formatObjectToJson occur unexpectd error: " + e.getMessage());
						e.printStackTrace();
					}
				}
			}
		}
		return res.toString();
	}
	
	/**
	 * Example: A has a field b of type B, and B has a field a of type A. Formatting an A passes
	 * [A], and inside B the field a has class A, which is on the list, so it is omitted and
	 * recursion stops. Unlike the public method, a value whose class is listed is dropped entirely
	 * rather than written as null.
	 */
	private static String formatObjectToJson(ArrayList<Class<?>> ignoredClasses, Object obj) {
		JSONObject res = new JSONObject();
		if (obj != null) {
			Field[] fields = obj.getClass().getDeclaredFields();
			if (fields != null && fields.length > 0) {
				for (Field field : fields) {
					try {
						field.setAccessible(true);
						Object val = field.get(obj);
						if (val == null) {
							res.put(field.getName(), String.valueOf(val));
						} else if (val instanceof Integer || val instanceof Double 
								|| val instanceof Float || val instanceof Character
								|| val instanceof Byte || val instanceof Short
								|| val instanceof Long || val instanceof String 
								|| val instanceof Boolean) {
							res.put(field.getName(), val);
						} else if (!ignoredClasses.contains(val.getClass())) {
							// classes already on the path are skipped to avoid endless recursion
							ArrayList<Class<?>> ignoredClassNew = new ArrayList<Class<?>>();
							// A fresh copy for each branch keeps one field's path from hiding
							// classes on a sibling field's path.
							ignoredClassNew.addAll(ignoredClasses);
							ignoredClassNew.add(obj.getClass());
							res.put(field.getName(), XmppMessageManager.formatObjectToJson(ignoredClassNew, val));
						}
					} catch (Exception e) {
						Log.e(TAG, "formatObjectToJson with igored class occur unexpectd error: " + e.getMessage());
						e.printStackTrace();
					}
				}
			}
		}
		return res.toString();
	}

	public static void sendXmppMessage(String destId, IXmppRequest request,
			final SendXmppMessageTask$SendXmppMessageCallback cb) {
		// Each call builds a new task bound to destId and the request and starts it with the
		// callback. Nothing is kept here between calls.
		new SendXmppMessageTask(destId, request).start(cb);
	}
	
	
}
