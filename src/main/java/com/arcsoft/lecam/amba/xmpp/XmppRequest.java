/*
 * Base outgoing message that fills the header fields: a random session, sequence 0, the creation
 * time and the default category. Request and subrequest default to -1 and timeout to 0, and
 * subclasses replace these. toJsonObject gives only the header, which subclasses extend with their
 * own content.
 */
package com.arcsoft.lecam.amba.xmpp;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class XmppRequest implements IXmppRequest {

	public int msgSession;
	public int msgSequence;
	public String msgCategory;
	public long msgTimestamp;

	private static final Random sSessionRandom = new Random();
	
	/**
	 * Session id is drawn from a single shared Random, so requests built in the same millisecond
	 * still get independent sessions.
	 */
	public XmppRequest() {
		long nowTime = System.currentTimeMillis();
		// The nextInt bound is exclusive, so sessions fall in 0 to Integer.MAX_VALUE - 1 and are
		// never negative.
		msgSession = sSessionRandom.nextInt(Integer.MAX_VALUE);
		msgSequence = 0;
		msgTimestamp = nowTime;
		msgCategory = XmppMessageManager.DefaultCategory;
	}

	@Override
	public int getRequest() {
		return -1;
	}

	@Override
	public int getSession() {
		return msgSession;
	}

	@Override
	public int getSubrequest() {
		return -1;
	}

	@Override
	public long getTimeout() {
		return 0;
	}
	
	public JSONObject toJsonObject() {
		JSONObject res = new JSONObject();
		try {
			res.put(XmppMessageManager.MessageSession, msgSession);
			res.put(XmppMessageManager.MessageSequence, msgSequence);
			res.put(XmppMessageManager.MessageCategory, msgCategory);
			res.put(XmppMessageManager.MessageTimestamp, msgTimestamp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public String toJsonString() {
		// Uses reflection, so only fields declared on the runtime class are written. Subclasses
		// override this to add their content.
		return XmppMessageManager.formatObjectToJson(this);
	}
}
