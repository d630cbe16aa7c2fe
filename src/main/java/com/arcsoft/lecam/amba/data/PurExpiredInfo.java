/*
 * Records when a purchase-expiry check was last made for one camera source ID, and turns that pair
 * into JSON. toJSONObject and toString build the same two-key object; on error the first returns
 * null and the second returns an empty string. Example: srcId "cam01" and checkTime 1000 give
 * {"srcId":"cam01","checkTime":1000}.
 */
package com.arcsoft.lecam.amba.data;

import org.json.JSONObject;

public class PurExpiredInfo {

    private static final String TAG = PurExpiredInfo.class
            .getSimpleName();

    private String srcId;
    private long checkTime;

    public PurExpiredInfo() {

    }

    public PurExpiredInfo(String srcId, long checkTime) {
        this.srcId = srcId;
        this.checkTime = checkTime;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public String getSrcId() {
        return srcId;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public JSONObject toJSONObject() {

        JSONObject json = null;

        try {

            json = new JSONObject();

            // org.json's put with a null value removes the key, so a null srcId leaves only
            // checkTime in the object.
            json.put("srcId", srcId);
            json.put("checkTime", checkTime);

        } catch (Exception e) {
            // Callers must check for null, as any failure here gives no object rather than a
            // partial one.
            json = null;
        }

        return json;
    }

    /**
     * Builds a new JSON object instead of calling toJSONObject, so a failure gives "" where
     * toJSONObject would give null.
     */
    @Override
    public String toString() {

        String str = "";

        try {

            JSONObject json = new JSONObject();

            json.put("srcId", srcId);
            json.put("checkTime", checkTime);

            str = json.toString();

        } catch (Exception e) {
            str = "";
        }

        return str;
    }
}
