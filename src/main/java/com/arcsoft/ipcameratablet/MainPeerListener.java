/*
 * Receives P2P peer events and XMPP messages for the tablet page and turns them into grid updates.
 * Most events are wrapped in small Runnables posted to uiHandler, or to updateHandler for DVR
 * info, while deletes and add errors call updateCameraList directly. XMPP camera messages carry
 * update responses and settings requests that change per-item update state and show warnings. The
 * two peer callbacks are synchronized on this listener, so a connect and a disconnect never run at
 * the same time.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pCallback.XmppType;
import com.arcsoft.lecam.amba.xmpp.CameraUpdateManager;
import com.arcsoft.lecam.amba.xmpp.IXmppRequest;
import com.arcsoft.lecam.amba.xmpp.IXmppResponse;
import com.arcsoft.lecam.amba.xmpp.XmppDef;
import com.arcsoft.lecam.amba.xmpp.XmppSettingsRequest;
import com.arcsoft.lecam.amba.xmpp.XmppUpdateResponse;
import com.arcsoft.lecam.common.Res;

import org.json.JSONObject;

/**
 * Handles P2P peer change events and XMPP messages in one unified listener.
 */
class MainPeerListener implements IPeerChangedListener {
    /**
     * Page shared by every task this listener creates; the tasks reach it through
     * peerListener.tabletPage.
     */
    final MainTabletPage tabletPage;

    MainPeerListener(MainTabletPage tabletPage) {
        this.tabletPage = tabletPage;
    }

    @Override
    public void StubStatusChanged(String did, int status) {
        // Posted so the update state changes on the uiHandler thread, not on the callback's
        // thread.
        tabletPage.uiHandler.post(new StubStatusTask(this, did, status));
    }

    @Override
    public synchronized void onPeerConnected(String peerId) {
        // Ids of four word characters followed by "S_" count as cameras, e.g. "AB12S_x" matches
        // while "AB1S_x" does not; any other id is taken as the tablet's own peer.
        if (peerId.matches("\\w{4}+S_.*")) {
            tabletPage.uiHandler.post(new CameraOnlineTask(this, peerId));
        } else {
            Log.i("MainActivity", "received self online message");
            // Re-arms message 9 for 5 s; while it is pending, CameraOnlineTask skips its preview
            // request, LocalCameraLoadTask shows every item without querying online status, and
            // CameraUpdateCheckCallback only sets pendingFlag.
            tabletPage.uiHandler.removeMessages(9);
            tabletPage.uiHandler.sendEmptyMessageDelayed(9, 5000);
        }
    }

    @Override
    public synchronized void onPeerDisconnected(String peerId) {
        // Hiding the item is posted to uiHandler, but stopping the preview and updateCameraList
        // code 6 run on the calling thread right away.
        tabletPage.uiHandler.post(new CameraOfflineTask(this, peerId));
        if (tabletPage.previewManager != null) {
            tabletPage.previewManager.stop(peerId);
        }
        Log.i("MainActivity", "process delete message because camera is now offline");
        tabletPage.updateCameraList(6, new Object[]{peerId});
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onXmppMessage(XmppType type, Object message) {
        // Add messages are ignored while searchPending is set; AddCameraTask also drops ids
        // already on the grid.
        if (type == XmppType.AddNewCamera && !tabletPage.searchPending) {
            final String srcId = String.valueOf(message);
            tabletPage.uiHandler.post(new AddCameraTask(this, srcId));
        } else if (type == XmppType.DeleteCamera) {
            Log.i("MainActivity", "process delete message sent by xmpp");
            final String srcId = String.valueOf(message);
            // Delete messages go to updateCameraList with code 5 directly, without posting.
            tabletPage.updateCameraList(5, new Object[]{srcId});
        } else if (type == XmppType.ChangePassword) {
            tabletPage.handlePasswordChanged();
        } else if (type == XmppType.DvrExpired || type == XmppType.DvrUpgrade) {
            final String srcId = String.valueOf(message);
            // DVR messages look the item up by did rather than source id; an unknown did is
            // ignored, and the fetch is posted to updateHandler, not uiHandler.
            final MainTabletPage.ImageItem item = tabletPage.findItemByDid(srcId);
            if (item != null) {
                tabletPage.updateHandler.post(new DvrInfoFetchTask(this, srcId, item));
            }
        } else if (type == XmppType.CameraMessage) {
            // Responses and requests are told apart by interface; a message that is neither is
            // ignored.
            if (message instanceof IXmppResponse) {
                IXmppResponse response = (IXmppResponse) message;
                // Only Request_AutoUpdate is handled; the cast to XmppUpdateResponse relies on that
                // code always carrying that type.
                if (response.getResponseRequest() == XmppDef.Request_AutoUpdate) {
                    final XmppUpdateResponse updateResponse = (XmppUpdateResponse) message;
                    // Response_Ok stores the result on the first item whose source id matches,
                    // ignoring case.
                    if (updateResponse.getResponse() == XmppDef.Response_Ok) {
                        for (final MainTabletPage.ImageItem item : tabletPage.imageItems) {
                            if (item.getSrcId().equalsIgnoreCase(updateResponse.getSrcId())) {
                                item.setUpdateResponse(updateResponse);
                                tabletPage.requestGridRefresh();
                                break;
                            }
                        }
                    } else if (updateResponse.getResponse() == XmppDef.Response_AlreadyUpgrading) {
                        // AlreadyUpgrading and Failed put the matching item back to waiting, while
                        // AlreadyUpToDate marks it completed; each branch stops at the first
                        // match.
                        String failedTip = "";
                        for (final MainTabletPage.ImageItem item : tabletPage.imageItems) {
                            if (item.getSrcId().equalsIgnoreCase(updateResponse.getSrcId())) {
                                failedTip = tabletPage.getString(Res.string.update_already_upgrading);
                                item.markWaitingUpdate();
                                tabletPage.requestGridRefresh();
                                break;
                            }
                        }
                        tabletPage.showWarning(failedTip);
                    } else if (updateResponse.getResponse() == XmppDef.Response_AlreadyUpToDate) {
                        String failedTip = "";
                        for (final MainTabletPage.ImageItem item : tabletPage.imageItems) {
                            if (item.getSrcId().equalsIgnoreCase(updateResponse.getSrcId())) {
                                failedTip = tabletPage.getString(Res.string.update_already_upgraded);
                                item.setUpdateCompleted();
                                tabletPage.requestGridRefresh();
                                break;
                            }
                        }
                        tabletPage.showWarning(failedTip);
                    } else if (updateResponse.getResponse() == XmppDef.Response_Failed) {
                        String failedTip = "";
                        for (final MainTabletPage.ImageItem item : tabletPage.imageItems) {
                            if (item.getSrcId().equalsIgnoreCase(updateResponse.getSrcId())) {
                                failedTip = String.format(tabletPage.getString(Res.string.update_camera_failed), item.getName());
                                item.markWaitingUpdate();
                                tabletPage.requestGridRefresh();
                                break;
                            }
                        }
                        tabletPage.showWarning(failedTip);
                    }
                }
            } else if (message instanceof IXmppRequest) {
                IXmppRequest request = (IXmppRequest) message;
                // Request_UpdatingStatus starts an update check only for matching items that are
                // neither downloading nor installing and whose value parses to 0.
                if (request.getRequest() == XmppDef.Request_UpdatingStatus) {
                    final XmppSettingsRequest settings = (XmppSettingsRequest) message;
                    for (final MainTabletPage.ImageItem item : tabletPage.imageItems) {
                        if (item.getSrcId().equalsIgnoreCase(settings.getSrcId()) &&
                                !item.isDownloading() && !item.isInstalling()) {
                            // Integer.parseInt throws NumberFormatException if the value's text is
                            // not a whole number, and the loop checks every item, so each matching
                            // item starts its own check.
                            int progress = Integer.parseInt(String.valueOf(settings.getParamValue()));
                            if (progress == 0) {
                                CameraUpdateManager.checkCameraUpdate(settings.getSrcId(),
                                        tabletPage.cameraUpdateCallback);
                            }
                        }
                    }
                } else if (request.getRequest() == XmppDef.Request_StubStatus) {
                    final XmppSettingsRequest settings = (XmppSettingsRequest) message;
                    // Parsed here, before posting, so SettingsUpdateTask receives a plain int,
                    // e.g. "42" becomes 42.
                    final int progress = Integer.parseInt(String.valueOf(settings.getParamValue()));
                    tabletPage.uiHandler.post(new SettingsUpdateTask(this, settings, progress));
                }
            }
        } else if (type == XmppType.AddNewCameraError) {
            // The cast assumes an add-error message always carries a JSONObject.
            JSONObject errorJson = (JSONObject) message;
            // A missing or non-numeric "errorcode" reads as -1.
            int errorCode = errorJson.optInt("errorcode", -1);
            Log.i("MainActivity", "main received add new camera error message, error=" +
                    errorCode);
            // Only error 1112 passes the reported deviceid to updateCameraList with code 4; any
            // other code is only logged.
            if (errorCode == 1112) {
                tabletPage.updateCameraList(4, new Object[]{
                        errorJson.optString("deviceid")
                });
            }
        }
    }
}
