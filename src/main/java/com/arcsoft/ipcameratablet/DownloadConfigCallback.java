/*
 * Handles the result of downloading the cloud config file. On success it parses dir + devices.xml
 * and writes temp.xml, which holds every existing device with its first name element plus each
 * searched device not yet listed, and it broadcasts an add-camera intent for each device it adds.
 * Unless the app solution is 2, each searched device is also sent the account info, and the cloud
 * storage info when storage config is unsupported. If any device was added, temp.xml is uploaded
 * through UploadConfigCallback; otherwise, and on any failure, the activity moves to its next
 * screen.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.util.Xml;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.DownloadConfigFileTask;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$AccountInfo;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$NasInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

class DownloadConfigCallback implements
            DownloadConfigFileTask.DownloadConfigFileTaskCallback {
        final SearchDeviceTabletActivity activity;

        /**
         * Directory prefix joined directly to file names, so it must end with a path separator.
         */
        private final String dir;

        DownloadConfigCallback(SearchDeviceTabletActivity activity,
                String dir) {
            this.activity = activity;
            this.dir = dir;
        }

        public void onDownloadCompleted(int result) {
            boolean flag = false;
            // Zero is the only result treated as a successful download.
            if (result == 0) {
                try {
                    File devicesXMLFile = new File(
                            dir + "devices.xml");
                    FileInputStream FileInput = new FileInputStream(
                            devicesXMLFile);
                    DocumentBuilderFactory factory = DocumentBuilderFactory
                            .newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.parse(FileInput);
                    Element root = document.getDocumentElement();
                    NodeList deviceList = root.getElementsByTagName("device");
                    File tempFile = new File(dir + "temp.xml");
                    FileOutputStream FileOutput = new FileOutputStream(tempFile);
                    XmlSerializer serializer = Xml.newSerializer();
                    serializer.setOutput(FileOutput, "UTF-8");
                    // The declaration is written as standalone and is followed by a newline, so
                    // the root tag and each device start on their own indented line.
                    serializer.startDocument("UTF-8", true);
                    serializer.text("\n");
                    serializer.startTag(null, "device-list");
                    deviceList = root
                            .getElementsByTagName("device");
                    // Copy the devices already in the config file
                    List<String> devices = new ArrayList<String>();
                    // Ids are collected so that the second loop adds only devices missing from the
                    // file; an element without an id attribute is written with an empty one.
                    for (int i = 0; i < deviceList.getLength(); i++) {
                        Element e = (Element) deviceList.item(i);
                        serializer.text("\n\t");
                        serializer.startTag(null, "device");
                        serializer.attribute(null, "id",
                                e.getAttribute("id"));
                        devices.add(e.getAttribute("id"));
                        NodeList devicePropertie = e.getChildNodes();
                        // Only the first child named name, matched ignoring case, is copied; other
                        // children are dropped, and a device without a name child is written with
                        // no name.
                        for (int j = 0; j < devicePropertie.getLength(); j++) {
                            if (devicePropertie.item(j).getNodeName()
                                    .equalsIgnoreCase("name")) {
                                serializer.text("\n\t\t");
                                serializer.startTag(null, "name");
                                serializer.text(devicePropertie.item(j)
                                        .getTextContent());
                                serializer.endTag(null, "name");
                                break;
                            }
                        }
                        serializer.text("\n\t");
                        serializer.endTag(null, "device");
                    }

                    // Append the found devices that are not in the config file yet
                    for (SearchDeviceItem device : activity.devices) {
                        // The match is exact string equality on the MAC id, so an id that differs
                        // only in case counts as a new device.
                        if (!devices.contains(device.macId)) {
                            serializer.text("\n\t");
                            serializer.startTag(null, "device");
                            serializer.attribute(null, "id",
                                    device.macId);
                            serializer.text("\n\t\t");
                            serializer.startTag(null, "name");
                            serializer.text(device.deviceName);
                            serializer.endTag(null, "name");
                            serializer.text("\n\t");
                            serializer.endTag(null, "device");

                            Intent intent = new Intent(
                                    "com.DXGTech.SeeingCloud.AddCamera");
                            intent.putExtra("com.DXGTech.SeeingCloud.src", device.macId);
                            intent.putExtra("com.DXGTech.SeeingCloud.Title",
                                    device.deviceName);
                            intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult",
                                    true);
                            activity.sendBroadcast(intent);
                            Log.e(
                                    "SearchDeviceActivity",
                                    "Send broadcast to add new device, srcId="
                                            + device.macId);
                            // Records that the file changed and must be uploaded.
                            flag = true;
                        }
                        // This block runs for every searched device, new or already listed, and
                        // sends to port 9005 through the search task.
                        if (!(AppSetting.APP_SOLUTION
                                == 2)) {
                            DiscoveryMessage$AccountInfo accountInfo = new DiscoveryMessage$AccountInfo(
                                    activity.username,
                                    activity.password);
                            activity.searchTask.sendDataToServer(
                                    device.macId, device.ip, 9005,
                                    accountInfo);
                            
                            // Without storage config support, the camera is pointed at the cloud
                            // using the same ip and macid values that StorageToggleClickListener
                            // sends for the cloud choice.
                            if (!AppSetting.SUPPORTCONFIGSTORAGE) {
                                DiscoveryMessage$NasInfo nasInfo = new DiscoveryMessage$NasInfo();
                                nasInfo.ip = "0.0.0.0";
                                nasInfo.macid = "ArcSoftCloud";
                                activity.searchTask.sendDataToServer(
                                        device.getMacId(), device.getIp(),
                                        9005, nasInfo);
                            }
                        }

                    }
                    serializer.text("\n");
                    serializer.endTag(null, "device-list");
                    serializer.endDocument();
                    // Output is flushed and closed before the upload starts, so the upload reads
                    // the complete temp.xml.
                    FileOutput.flush();
                    FileOutput.close();
                    FileInput.close();
                    // On the upload path, UploadConfigCallback later deletes the temp file and
                    // closes the progress dialog.
                    if (flag) {
                        ASCManager.uploadConfigFile(
                                tempFile.getAbsolutePath(),
                                new UploadConfigCallback(this, tempFile));
                    } else {
                        // No device was added, so there is nothing to upload: temp.xml is removed
                        // and the flow continues.
                        activity.dismissProgress();
                        if (tempFile.exists())
                            tempFile.delete();
                        activity.openNextActivity();
                    }
                } catch (Exception e) {
                    // A parse or write failure posts the error toast to the UI thread, and
                    // openNextActivity then runs from this callback's thread without waiting for
                    // the toast.
                    activity
                            .runOnUiThread(new DownloadErrorRunnable(this));
                    e.printStackTrace();
                    activity.openNextActivity();
                }
            } else {
                Log.e(
                        "SearchDeviceActivity",
                        "Download config file failed.");
                // A failed download shows the same msg_25 toast as a parse error and still
                // continues to the next screen.
                activity
                        .runOnUiThread(new DownloadFailedRunnable(this));
                activity.openNextActivity();
            }
        }

    }
