/*
 * Builds the `ITcpbufferCallback` objects that `TcpBufferManager` uses to create native TCP buffer
 * handles. The four-channel variant opens the buffer from a play URL. The relay variant builds a
 * `TCPBufferConfig` from the camera's relay host and port plus account data. `formatCamera` simply
 * uses the relay variant. Both variants name the device by its source id and do their work only
 * when `makeBufferHandle` is called.
 */
package com.arcsoft.lecam.amba.fullrelay;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.fullrelayjni.TCPBufferConfig;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.arcsoft.ipcameratablet.StreamUrlProvider;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.p2p.P2PUtils;

public class TcpBufferCallbackUtils {

    public static TcpBufferManager.ITcpbufferCallback formatCamera(final Context context, final CameraInfo info) {
        return newFormatCameraWithConfig(context, info);
    }

    public static TcpBufferManager.ITcpbufferCallback formatCameraFor4Channel(final Context context, final CameraInfo info) {
        TcpBufferManager.ITcpbufferCallback ret = new TcpBufferManager.ITcpbufferCallback() {

            @Override
            public long makeBufferHandle(TCPBufferProxy proxy) {
                // The URL is built when the handle is made, not when the callback is created, so
                // it reflects `info` at that moment.
                StreamUrlProvider p = new StreamUrlProvider(info, true);
                String url = p.getPlayUrl(context);
                long tcpHandle = proxy.AM_Tcp_Buffer_Init(url);
                return tcpHandle;
            }

            @Override
            public String getDeviceTcpBufFlag() {
                return info.getSrcId();
            }
        };
        return ret;
    }

    public static TcpBufferManager.ITcpbufferCallback newFormatCameraWithConfig(final Context context, final CameraInfo info) {
        TcpBufferManager.ITcpbufferCallback ret = new TcpBufferManager.ITcpbufferCallback() {

            @Override
            public long makeBufferHandle(TCPBufferProxy proxy) {
                String relayServerPort = info.getRelayServerPort();
                // Falls back to 50921 when the relay port is null or empty; otherwise "6000" gives
                // 6000. A non-numeric port throws `NumberFormatException` out of
                // `makeBufferHandle`.
                int iPort = 50921;
                if (!TextUtils.isEmpty(relayServerPort)) {
                    iPort = Integer.parseInt(relayServerPort);
                }

                // The app's own P2P id is passed twice to `setClientInfo`.
                String p2pId = P2PUtils.getSelfP2pId(context);

                // The host is the relay server host joined directly to the OEM lookup-server
                // string, with no separator added.
                TCPBufferConfig config = new TCPBufferConfig(0,
                        true,
                        info.getRelayServerHost() + AppSetting.oem.getLookupServer(),
                        AppSetting.fullRelayChannelName,
                        iPort,
                        true,
                        "RELAY_LICENSE_KEY_PLACEHOLDER"
                );
                // Credentials and token are read from `ASCManager` statics each time a handle is
                // made, so a handle uses whatever account is current then.
                config.setClientInfo(ASCManager.userName, ASCManager.password, p2pId, p2pId);
                config.setPrivateIdConf(info.getSrcId(), ASCManager.sUnified_ID, ASCManager.getToken());

                long tcpHandle = proxy.AM_Tcp_Buffer_Init_Config(config);

                return tcpHandle;
            }

            @Override
            public String getDeviceTcpBufFlag() {
                return info.getSrcId();
            }
        };
        return ret;
    }


}
