package com.arcsoft.stubs.camera;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the camera's side of the JSON ("XMPP") messages (area-backend.md §0.3): answers a
 * request from the camera's settings record and stores what a set request carries.
 *
 * Request: {"msgSession","msgSequence","msgCategory":"camera","msgTimeStamp",
 * "msgContent":{"request":R,"subRequest":S,"requestParams":{...}}}. Answer: the same envelope with
 * "msgContent":{"response":code,"responseRequest":R,"responseSubRequest":S,"responseParams":...}.
 */
public final class CameraMessages {

	public static final int REQUEST_GET = 1792;
	public static final int REQUEST_SET = 1793;
	public static final int REQUEST_TURN_ON = 1815;
	public static final int REQUEST_TURN_OFF = 1816;
	public static final int REQUEST_AUTO_UPDATE = 4097;

	public static final int RESPONSE_OK = 0;
	public static final int RESPONSE_INVALID = -1073741568;
	public static final int RESPONSE_NOT_SUPPORT = -1073741567;
	public static final int RESPONSE_ALREADY_UP_TO_DATE = -1073741564;

	private CameraMessages() {
	}

	/** The camera's answer to a message, or null when the message is not a camera request. */
	public static String answer(StubCamera camera, String message) {
		JSONObject request;
		try {
			request = new JSONObject(message);
		} catch (JSONException e) {
			return null;
		}
		JSONObject content = request.optJSONObject("msgContent");
		if (content == null || !content.has("request")) {
			return null;
		}
		int req = content.optInt("request", -1);
		int sub = content.optInt("subRequest", -1);
		Object params = content.opt("requestParams");
		int code = RESPONSE_OK;
		Object responseParams = null;
		try {
			switch (req) {
				case REQUEST_GET:
					responseParams = get(camera, sub);
					break;
				case REQUEST_SET:
					code = set(camera, sub, params);
					break;
				case REQUEST_TURN_ON:
					camera.put(sub, 1);
					break;
				case REQUEST_TURN_OFF:
					camera.put(sub, 0);
					break;
				case REQUEST_AUTO_UPDATE:
					code = RESPONSE_ALREADY_UP_TO_DATE;
					break;
				default:
					code = RESPONSE_NOT_SUPPORT;
					break;
			}
			JSONObject answerContent = new JSONObject();
			answerContent.put("response", code);
			answerContent.put("responseRequest", req);
			answerContent.put("responseSubRequest", sub);
			if (responseParams != null) {
				answerContent.put("responseParams", responseParams);
			}
			JSONObject answer = new JSONObject();
			answer.put("msgSession", request.optInt("msgSession"));
			answer.put("msgSequence", request.optInt("msgSequence"));
			answer.put("msgCategory", request.optString("msgCategory", "camera"));
			answer.put("msgTimeStamp", System.currentTimeMillis());
			answer.put("msgContent", answerContent);
			return answer.toString();
		} catch (JSONException e) {
			return null;
		}
	}

	private static Object get(StubCamera camera, int sub) throws JSONException {
		if (sub == StubCamera.WIFI_LIST) {
			JSONArray list = new JSONArray();
			String current = camera.getWifiSsid();
			String[] names = camera.visibleNetworks();
			for (int i = 0; i < names.length; i++) {
				JSONObject network = new JSONObject();
				network.put("bssid", StubCamera.bssid(names[i]));
				network.put("ssid", names[i]);
				network.put("signal", 80 - 30 * i);
				network.put("encryption", "WPA2");
				network.put("bConnected", names[i].equals(current) ? 1 : 0);
				list.put(network);
			}
			return list;
		}
		JSONObject params = new JSONObject();
		Object value = camera.get(sub);
		if (value instanceof byte[]) {
			value = null;
		}
		params.put("value", value == null ? 0 : value);
		return params;
	}

	private static int set(StubCamera camera, int sub, Object params) throws JSONException {
		if (params instanceof JSONArray) {
			// a schedule list
			camera.put(sub, params.toString());
			return RESPONSE_OK;
		}
		if (!(params instanceof JSONObject)) {
			return RESPONSE_INVALID;
		}
		JSONObject object = (JSONObject) params;
		if (object.has("ssid")) {
			camera.setWifi(object.optString("ssid"));
			return RESPONSE_OK;
		}
		if (!object.has("value")) {
			return RESPONSE_INVALID;
		}
		Object value = object.get("value");
		if (sub == StubCamera.ACCOUNT) {
			camera.bind(String.valueOf(value), null);
		} else {
			camera.put(sub, value);
		}
		return RESPONSE_OK;
	}
}
