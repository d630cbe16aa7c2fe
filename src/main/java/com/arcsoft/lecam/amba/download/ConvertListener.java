/*
 * Bridges the native raw-to-MP4 conversion callbacks to a Request: each progress value is stored
 * as its percent and delivered, and the conversion is cancelled once the request is force-quit or
 * leaves status 2.
 */
package com.arcsoft.lecam.amba.download;

import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.lecam.amba.fullrelay.Mp4MuxProxy;

class ConvertListener implements TCPBufferCallback {
    final Request request;
    final Mp4MuxProxy mMuxProxy;

    public ConvertListener(Request req, Mp4MuxProxy muxProxy) {
        request = req;
        mMuxProxy = muxProxy;
    }

    @Override
    public void HandleTCPBufferCB(int sender) {

    }

    @Override
    public void HandleTCPBufferCBUserData(int value, long user_data) {
        request.mRemLastPercent = value;
        request.mDelivery.deliveryDownSizeChange(request);
        if (request.beForceQuit || request.statusCode != 2) {
            mMuxProxy.cancelRaw2Mp4();
        }
    }

    /**
     * Success yields 0 and sets 100%. On failure a force quit gives 3, status 7 stays 7, status 4
     * becomes 5, and anything else becomes 8.
     */
    public int getFinalStatus(boolean ready) {
        int final_status = 0;
        if (ready) {
            request.mRemLastPercent = 100;
        } else {
            request.mRemLastPercent = 0;
            if (request.beForceQuit) {
                final_status = 3;
            } else {
                if (request.statusCode == 7) {
                    final_status = 7;
                } else if (request.statusCode == 4) {
                    final_status = 5;
                } else {
                    final_status = 8;
                }
            }
        }
        return final_status;
    }
}
