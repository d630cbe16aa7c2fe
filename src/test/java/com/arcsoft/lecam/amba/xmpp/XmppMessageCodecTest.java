/*
 * Requests built by XmppSettingsRequest are parsed back with org.json to check the envelope and
 * the requestParams shape each payload type gives. Hand-written camera replies go through
 * XmppSettingsResponse to check the codes and WiFi list it reads. A last test builds an
 * XmppResponse from a local result code and a sent request.
 */
package com.arcsoft.lecam.amba.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The JSON the app sends to a camera (XmppSettingsRequest) and the camera replies it reads back
 * (XmppSettingsResponse, XmppResponse).
 */
@RunWith(RobolectricTestRunner.class)
public class XmppMessageCodecTest {

	@Test
	public void wifiRequestCarriesEnvelopeAndAccountParams() throws Exception {
		// A WifiAccountInfo payload becomes a requestParams object of its four fields; the
		// constructor takes bssid first and ssid second.
		XmppSettingsRequest request = new XmppSettingsRequest(XmppDef.Request_Set,
				XmppDef.Subrequest_WifiAccountInfo,
				new WifiAccountInfo("00:11:22:33:44:55", "home", "WPA2", "secret"));

		JSONObject json = new JSONObject(request.toJsonString());

		assertEquals(request.getSession(), json.getInt("msgSession"));
		assertEquals(0, json.getInt("msgSequence"));
		assertEquals("camera", json.getString("msgCategory"));
		JSONObject content = json.getJSONObject("msgContent");
		// Request_Set is sent as 1793 and Subrequest_WifiAccountInfo as 17; the reply test below
		// reads 1792 as Request_Get.
		assertEquals(1793, content.getInt("request"));
		assertEquals(17, content.getInt("subRequest"));
		JSONObject params = content.getJSONObject("requestParams");
		assertEquals("home", params.getString("ssid"));
		assertEquals("00:11:22:33:44:55", params.getString("bssid"));
		assertEquals("WPA2", params.getString("encryption"));
		assertEquals("secret", params.getString("key"));
		// An object payload gives only its own fields, with no value key beside them.
		assertFalse(params.has("value"));
	}

	@Test
	public void scheduleRequestSendsOneEntryPerSchedule() throws Exception {
		ArrayList<ScheduleInfo> schedules = new ArrayList<ScheduleInfo>();
		schedules.add(new ScheduleInfo(true, 3, "2026-01-01", "2026-12-31", "08:00", "18:00",
				XmppDef.ScheduleRepeat_Weekly,
				XmppDef.ScheduleRepeat_WeeklyMonday | XmppDef.ScheduleRepeat_WeeklyFriday));
		// A disabled everyday schedule with empty dates and a zero mask must still produce its own
		// array entry.
		schedules.add(new ScheduleInfo(false, 4, "", "", "20:00", "22:00", XmppDef.ScheduleRepeat_Everyday, 0));

		XmppSettingsRequest request = new XmppSettingsRequest(XmppDef.Request_Set,
				XmppDef.Subrequest_RecordingSchedule, schedules);
		JSONArray params = new JSONObject(request.toJsonString()).getJSONObject("msgContent")
				.getJSONArray("requestParams");

		assertEquals(2, params.length());
		JSONObject first = params.getJSONObject(0);
		assertTrue(first.getBoolean("status"));
		assertEquals(3, first.getInt("valueId"));
		assertEquals("08:00", first.getString("startTime"));
		assertEquals("18:00", first.getString("endTime"));
		assertEquals(XmppDef.ScheduleRepeat_Weekly, first.getInt("repeatType"));
		// The weekday mask goes out unchanged as one integer, here the two day flags OR'd to 34.
		assertEquals(34, first.getInt("repeat"));
		assertFalse(params.getJSONObject(1).getBoolean("status"));
	}

	@Test
	public void plainValueRequestSendsValueAndWaitsSixtySeconds() throws Exception {
		// An int payload is wrapped as requestParams.value, and getTimeout for this request is
		// 60000 ms.
		XmppSettingsRequest request = new XmppSettingsRequest(XmppDef.Request_Set, XmppDef.Subrequest_Led, 1);

		JSONObject params = new JSONObject(request.toJsonString()).getJSONObject("msgContent")
				.getJSONObject("requestParams");

		assertEquals(1, params.getInt("value"));
		assertEquals(60000, request.getTimeout());
	}

	@Test
	public void wifiListReplyIsReadAsAccessPoints() {
		String reply = "{\"msgSession\":77,\"msgSequence\":0,\"msgCategory\":\"camera\",\"msgTimeStamp\":1,"
				+ "\"msgContent\":{\"response\":0,\"responseRequest\":1792,\"responseSubRequest\":16,"
				+ "\"responseParams\":[{\"bssid\":\"aa\",\"ssid\":\"net1\",\"signal\":80,\"encryption\":\"WPA\",\"bConnected\":1},"
				+ "{\"bssid\":\"bb\",\"ssid\":\"net2\",\"signal\":20,\"encryption\":\"NONE\",\"bConnected\":0}]}}";

		XmppSettingsResponse response = new XmppSettingsResponse("DXGCS_00A0C8112233", reply);

		assertEquals(77, response.getSession());
		assertEquals(XmppDef.Response_Ok, response.getResponse());
		// responseRequest 1792 maps to Request_Get, responseSubRequest 16 to Subrequest_WifiList,
		// and a response of 0 to Response_Ok.
		assertEquals(XmppDef.Request_Get, response.getResponseRequest());
		assertEquals(XmppDef.Subrequest_WifiList, response.getResponseSubrequest());
		// Each responseParams element becomes a WifiAccountInfo in order, with bConnected read as
		// the int 1 or 0.
		ArrayList list = response.getWifiList();
		assertEquals(2, list.size());
		WifiAccountInfo first = (WifiAccountInfo) list.get(0);
		assertEquals("net1", first.getSsid());
		assertEquals(80, first.getSignal());
		assertEquals(1, first.getConnected());
		assertEquals(0, ((WifiAccountInfo) list.get(1)).getConnected());
	}

	@Test
	public void setReplyWithoutParamsHasNoWifiList() {
		String reply = "{\"msgSession\":5,\"msgContent\":{\"response\":-1,\"responseRequest\":1793,"
				+ "\"responseSubRequest\":19,\"responseParams\":{}}}";

		XmppSettingsResponse response = new XmppSettingsResponse("DXGCS_00A0C8112233", reply);

		// A response of -1 reads as Response_Failed, subrequest 19 as Subrequest_Led, and an empty
		// responseParams object gives a null list, not an empty one.
		assertEquals(XmppDef.Response_Failed, response.getResponse());
		assertEquals(XmppDef.Subrequest_Led, response.getResponseSubrequest());
		assertNull(response.getWifiList());
	}

	@Test
	public void replyWithoutResponseCodeCountsAsUnknown() {
		XmppSettingsResponse response = new XmppSettingsResponse("DXGCS_00A0C8112233",
				"{\"msgSession\":5,\"msgContent\":{\"responseRequest\":1793}}");

		// With no response key the code is Response_Unknown, and with no responseSubRequest the
		// subrequest is -1.
		assertEquals(XmppDef.Response_Unknown, response.getResponse());
		assertEquals(-1, response.getResponseSubrequest());
	}

	@Test
	public void localResultKeepsTheRequestCodesOfTheSentMessage() {
		// SendXmppMessageTask answers a failed send or a timeout with the request it sent.
		XmppSettingsRequest request = new XmppSettingsRequest(XmppDef.Request_Get, XmppDef.Subrequest_TimeZone);

		// The sent request names its codes request and subRequest, not responseRequest and
		// responseSubRequest, yet the getters still return them along with the request's session.
		XmppResponse timeout = new XmppResponse(XmppDef.Response_Timeout, request.toJsonString());

		assertEquals(XmppDef.Response_Timeout, timeout.getResponse());
		assertEquals(request.getSession(), timeout.getSession());
		assertEquals(XmppDef.Request_Get, timeout.getResponseRequest());
		assertEquals(XmppDef.Subrequest_TimeZone, timeout.getResponseSubrequest());
	}
}
