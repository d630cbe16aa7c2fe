/*
 * Parses the JSON content of an update response message. The constructor reads its msgContent
 * object into a MessageContent, which takes response and responseRequest and passes the nested
 * responseParams object to a ResponseParams holding a download size and total size. The public
 * getters delegate to these nested objects, so they return whatever parsing left, including
 * defaults for any missing key.
 */
package com.arcsoft.lecam.amba.xmpp;

import com.arcsoft.lecam.amba.Log;

import org.json.JSONObject;

public class XmppUpdateResponse extends XmppResponse {
    /**
     * Assigned in the constructor only after the content string has parsed as JSON.
     */
    private MessageContent msgcontent = null;

    class ResponseParams{
        final XmppUpdateResponse owner;
        private final String TAG;
        private int size;
        private int totalSize;

        ResponseParams(XmppUpdateResponse xmppGetSdInfoResponse) {
            owner = xmppGetSdInfoResponse;
            TAG = ResponseParams.class.getSimpleName();
        }
        public int getSize() {
            return size;
        }

        public int getTotalSize() {
            return totalSize;
        }
        /**
         * A null object leaves size and totalSize at their previous values, which are zero on a
         * fresh instance; optInt also gives zero for a missing or non-numeric key. The values are
         * logged in either case.
         */
        public void parseFromJson(JSONObject obj) {
            if (obj != null) {
                size = obj.optInt("size");
                totalSize = obj.optInt("totalSize");
            }

            Log.i(TAG, String.format("%s, %s", size, totalSize));
        }

    }

    class MessageContent {
        final XmppUpdateResponse owner;
        private final String TAG;
        private int response;
        private int responseRequest;
        private ResponseParams params;

        public MessageContent(XmppUpdateResponse owner) {
            this.owner = owner;
            TAG = MessageContent.class.getSimpleName();
            // These match the defaults parseFromJson uses for missing keys, so an absent
            // msgContent and an absent field read the same.
            response = 0x8FFFFFFF;
            responseRequest = -1;
            params = new ResponseParams(owner);
        }

        public int getResponse() {
            return response;
        }
        public ResponseParams getResponseParams() {
            return params;
        }

        public int getResponseRequest() {
            return responseRequest;
        }

        public void parseFromJson(JSONObject obj) {
            if (obj != null) {
                response = obj.optInt("response", 0x8FFFFFFF);
                responseRequest = obj.optInt("responseRequest", -1);
                // optJSONObject returns null when responseParams is absent or not an object, and
                // ResponseParams then keeps its zero values.
                params.parseFromJson(obj.optJSONObject("responseParams"));
            }

            Log.i(TAG, String.format("%s, %s", response, responseRequest));
        }
    }

    public XmppUpdateResponse(String header, String content)
    {
        super(header, content);
        try {
            JSONObject json = new JSONObject(content);
            msgcontent = new MessageContent(this);

            msgcontent.parseFromJson(json.optJSONObject("msgContent"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getDownloadSize()
    {
        return msgcontent.getResponseParams().getSize();
    }

    public int getDownloadTotalSize()
    {
        return msgcontent.getResponseParams().getTotalSize();
    }

    @Override
    public int getResponse()
    {
        return msgcontent.getResponse();
    }

    @Override
    public int getResponseRequest()
    {
        return msgcontent.getResponseRequest();
    }

}
