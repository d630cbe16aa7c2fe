/*
 * Builds playback addresses for a camera stream. buildStreamUrl forms a peer-to-peer live-view URL
 * for a source id. When AppSetting.UseSdpFile is on, it writes an SDP file from a raw template
 * with that URL as the control line and returns the file's path instead. getPlayUrl returns a
 * relay play URL only for cloud instances, and null otherwise.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUrlProvider {

  public final CameraInfo cameraInfo;
  public final boolean isCloud;

  public StreamUrlProvider(CameraInfo cameraInfo, boolean isCloud) {
    this.cameraInfo = cameraInfo;
    this.isCloud = isCloud;
  }

  public static String buildStreamUrl(Context context, String srcId) {
    String peerId = P2pManager.getFullPeerIdBySrcId(srcId);
    int p2pHandle = P2pManager.getP2pHandle();
    // The stream name is fixed at 720p, and the integer handle is written with %s.
    String sdpFile = String.format("rtpliveview://%s&%s&param=streamname=%s", peerId, p2pHandle, "720p");

    String filePath = StreamUrlProvider.writeSdpFile(context, sdpFile);
    // Falls back to the plain URL when SDP files are off or writing failed, since writeSdpFile
    // returns null in both cases.
    return TextUtils.isEmpty(filePath) ? sdpFile : filePath;
  }

  private static String writeSdpFile(Context context, String url) {

    if (!AppSetting.UseSdpFile) {
      return null;
    }

    try {
      StringBuilder sdpBuilder = new StringBuilder();
      InputStream is = context.getResources().openRawResource(Res.raw.sdp_template);
      // The template is decoded as gb2312 text and read line by line.
      BufferedReader br = new BufferedReader(new InputStreamReader(is, "gb2312"));
      String line = null;
      while ((line = br.readLine()) != null) {
        // Each control line that points at an rtsp address is replaced by one pointing at the
        // given URL; all other lines are copied unchanged.
        if (!TextUtils.isEmpty(line) && line.startsWith("a=control:rtsp://")) {
          sdpBuilder.append(String.format("a=control:%s", url));
        } else{
          sdpBuilder.append(line);
        }
        // Lines are joined with CRLF, and one more CRLF ends the output, so the file ends with a
        // blank line.
        sdpBuilder.append("\r\n");
      }
      sdpBuilder.append("\r\n");
      br.close();

      // Writes to the fixed name lecam.sdp under AppSetting.AppFilesDir and returns that same
      // path.
      SystemUtils.writeStringToLocal(AppSetting.AppFilesDir + "lecam.sdp", sdpBuilder.toString(), false);
      return AppSetting.AppFilesDir + "lecam.sdp";
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }
  
  
  public String getPlayUrl(Context activity) {
    String url = null;
    if (isCloud) {
      url = ASCManager.format4ChannelsPlayUrl(activity, cameraInfo.getSrcId(), cameraInfo.getRelayServerHost(), cameraInfo.getRelayServerPort());
    }
    return url;
  }

}
