/*
 * Tracks whether one peer id is online from peer connect and disconnect callbacks, matched
 * ignoring case, and tells registered status listeners on the main thread. A change flips
 * mOnLineFlag and posts at most one pending message. The handler reads the flag when it runs, so
 * flips that arrive before then collapse into a single call with the latest value; e.g. online
 * then offline gives one onStatusChange(false).
 */
package com.arcsoft.lecam.amba.p2p;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.arcsoft.lecam.amba.IPeerChangedListener;

import java.util.HashMap;
import java.util.Iterator;

public class PeerStatusListenerable implements IPeerChangedListener {
    private final String mPeerID;

    /**
     * strPeerID must not be null, because both peer callbacks call equalsIgnoreCase on it.
     */
    public PeerStatusListenerable(String strPeerID) {
        mPeerID = strPeerID;
    }

    public void forceSetStatus(boolean online) {
        whenSwitchStatus(online);
    }

    boolean mOnLineFlag = false;
    /**
     * Used as a set: the keys are listeners and the values stay null, so adding a listener twice
     * keeps one entry.
     */
    HashMap mListeners = new HashMap();

    public boolean isOnline() {
        return mOnLineFlag;
    }

    public void addListener(IPeerStatusListener listener) {
        mListeners.put(listener, null);
    }

    public void removeListener(IPeerStatusListener listener) {
        mListeners.remove(listener);
    }

    public void close() {
        mListeners.clear();
    }

    private static final int MSG_SWITCH = 1;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SWITCH:
                    // A listener must not add or remove listeners inside onStatusChange, because
                    // the HashMap key iterator may then throw ConcurrentModificationException.
                    for (Iterator iter = mListeners.keySet().iterator(); iter
                            .hasNext(); ) {
                        IPeerStatusListener listener = (IPeerStatusListener) iter.next();
                        listener.onStatusChange(mOnLineFlag);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    private void whenSwitchStatus(boolean onLine) {
        if (mOnLineFlag == onLine) {
            return;
        }

        mOnLineFlag = onLine;

        if (!mHandler.hasMessages(MSG_SWITCH)) {
            mHandler.sendEmptyMessage(MSG_SWITCH);
        }
    }

    private Runnable mSwitchRunner = new Runnable() {
        @Override
        public void run() {

        }
    };

    @Override
    public void StubStatusChanged(String peerID, int stubStatus) {

    }

    @Override
    public void onPeerConnected(String peerID) {
        if (mPeerID.equalsIgnoreCase(peerID)) {

            whenSwitchStatus(true);
        }
    }

    @Override
    public void onPeerDisconnected(String peerID) {

        if (mPeerID.equalsIgnoreCase(peerID)) {
            whenSwitchStatus(false);
        }
    }

    @Override
    public void onXmppMessage(P2pCallback.XmppType xmppType, Object msg) {

    }

    public static interface IPeerStatusListener {
        public void onStatusChange(boolean paramBoolean);
    }
}
