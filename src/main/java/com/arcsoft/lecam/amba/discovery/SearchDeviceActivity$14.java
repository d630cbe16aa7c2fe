/*
 * Handles the outcome of downloading the device list into the folder val$savedPath. It reads
 * devices.xml and writes a rebuilt copy to temp.xml, then decides whether that copy must be
 * uploaded. Devices already listed are copied with only their id and name. Each discovered device
 * in the activity's mDeviceList whose sourceId is not yet listed is appended and announced by
 * broadcast. The failure and no-change paths call transitToNextActivity here; when a device was
 * added, the upload callback decides what follows.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.Intent;
import android.util.Xml;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.DownloadConfigFileTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

class SearchDeviceActivity$14
  implements DownloadConfigFileTask.DownloadConfigFileTaskCallback
{
  final SearchDeviceActivity this$0;
  final String val$savedPath;

  SearchDeviceActivity$14(SearchDeviceActivity activity, String savedPath)
  {
    this.this$0 = activity;
    this.val$savedPath = savedPath;
  }

  @Override
  public void onDownloadCompleted(int result)
  {
    // Becomes 1 once any new device is appended, and then selects uploading temp.xml over deleting
    // it.
    int added = 0;
    if (result == 0)
    {
      try
      {
        // val$savedPath is concatenated directly, so it must already end with a separator; for
        // example "cfg/" gives "cfg/devices.xml".
        File configFile = new File(this.val$savedPath + "devices.xml");
        FileInputStream inputStream = new FileInputStream(configFile);
        // Any parse or I/O failure jumps to the catch block, which still shows a toast and moves
        // on to the next screen.
        Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream).getDocumentElement();
        NodeList deviceNodes = documentElement.getElementsByTagName("device");
        File tempFile = new File(this.val$savedPath + "temp.xml");
        FileOutputStream outputStream = new FileOutputStream(tempFile);
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(outputStream, "UTF-8");
        // Writes a UTF-8 declaration with standalone set to true; the newline and tab text() calls
        // only indent the output.
        serializer.startDocument("UTF-8", Boolean.valueOf(true));
        serializer.text("\n");
        serializer.startTag(null, "device-list");
        // Ids from the downloaded list, used below to skip discovered devices that are already
        // recorded.
        ArrayList existingIds = new ArrayList();
        // copy the devices already in the downloaded list, keeping only their name
        for (int j = 0; j < deviceNodes.getLength(); j++)
        {
          Element deviceElement = (Element)deviceNodes.item(j);
          serializer.text("\n\t");
          serializer.startTag(null, "device");
          serializer.attribute(null, "id", deviceElement.getAttribute("id"));
          existingIds.add(deviceElement.getAttribute("id"));
          NodeList childNodes = deviceElement.getChildNodes();
          for (int k = 0; k < childNodes.getLength(); k++)
          {
            // Only the first child named name, compared ignoring case, is copied; a device without
            // one is written with its id alone, and other children are dropped.
            if (childNodes.item(k).getNodeName().equalsIgnoreCase("name"))
            {
              serializer.text("\n\t\t");
              serializer.startTag(null, "name");
              serializer.text(childNodes.item(k).getTextContent());
              serializer.endTag(null, "name");
              break;
            }
          }
          serializer.text("\n\t");
          serializer.endTag(null, "device");
        }
        Iterator iterator = this.this$0.mDeviceList.iterator();
        while (iterator.hasNext())
        {
          SearchDeviceActivity$DeviceItem deviceItem = (SearchDeviceActivity$DeviceItem)iterator.next();
          // Example: downloaded ids A and B, discovered A and C: only C is appended and broadcast,
          // but both A and C still receive the account data below.
          if (!existingIds.contains(deviceItem.sourceId))
          {
            serializer.text("\n\t");
            serializer.startTag(null, "device");
            serializer.attribute(null, "id", deviceItem.sourceId);
            serializer.text("\n\t\t");
            serializer.startTag(null, "name");
            serializer.text(deviceItem.name);
            serializer.endTag(null, "name");
            serializer.text("\n\t");
            serializer.endTag(null, "device");
            added = 1;
            // Tells other components that a new camera was configured, carrying its source id and
            // display name.
            Intent intent = new Intent("com.DXGTech.SeeingCloud.AddCamera");
            intent.putExtra("com.DXGTech.SeeingCloud.src", deviceItem.sourceId);
            intent.putExtra("com.DXGTech.SeeingCloud.Title", deviceItem.name);
            intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", true);
            this.this$0.sendBroadcast(intent);
            Log.e(this.this$0.TAG, "Send broadcast to add new device, srcId=" + deviceItem.sourceId);
          }
          // This block runs for every discovered device, whether newly added or already listed.
          if (AppSetting.APP_SOLUTION != 2)
          {
            DiscoveryMessage$AccountInfo accountInfo = new DiscoveryMessage$AccountInfo(this.this$0.mUsername, this.this$0.mPassword);
            this.this$0.searchTask.sendDataToServer(deviceItem.sourceId, deviceItem.ip, 9005, accountInfo);
            // The NAS info is sent only when configured storage is not supported.
            if (!AppSetting.SUPPORTCONFIGSTORAGE)
            {
              DiscoveryMessage$NasInfo nasInfo = new DiscoveryMessage$NasInfo();
              nasInfo.ip = "0.0.0.0";
              nasInfo.macid = "ArcSoftCloud";
              this.this$0.searchTask.sendDataToServer(deviceItem.getSourceId(), deviceItem.getIp(), 9005, nasInfo);
            }
          }
        }
        serializer.text("\n");
        serializer.endTag(null, "device-list");
        serializer.endDocument();
        // The output is flushed and closed before the upload reads temp.xml by its path.
        outputStream.flush();
        outputStream.close();
        inputStream.close();
        if (added != 0)
        {
          ASCManager.uploadConfigFile(tempFile.getAbsolutePath(), new SearchDeviceActivity$14$1(this, tempFile));
        }
        else
        {
          // Nothing new to record, so the temporary copy is discarded and no upload happens.
          this.this$0.hideProgressCircle();
          if (tempFile.exists())
            tempFile.delete();
          this.this$0.transitToNextActivity();
        }
      }
      catch (Exception exception)
      {
        // Also reached when sending data or broadcasting inside the loop throws, not only on file
        // errors.
        this.this$0.runOnUiThread(new SearchDeviceActivity$14$2(this));
        exception.printStackTrace();
        this.this$0.transitToNextActivity();
      }
    }
    else
    {
      // A nonzero download result skips the merge entirely, and the screen still moves on.
      Log.e(this.this$0.TAG, "Download config file failed.");
      this.this$0.runOnUiThread(new SearchDeviceActivity$14$3(this));
      this.this$0.transitToNextActivity();
    }
  }
}
