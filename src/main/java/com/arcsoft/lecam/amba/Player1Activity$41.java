/*
 * Handles the result of a config-file download. On success it parses devices.xml from the saved
 * folder and removes the entry matching the current camera. It then writes the remaining devices
 * to temp.xml and passes that file to ASCManager for upload. A nonzero code or any exception leads
 * to a UI-thread callback on the activity, and no upload is started.
 */
package com.arcsoft.lecam.amba;

import android.util.Xml;

import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.DownloadConfigFileTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

class Player1Activity$41 implements DownloadConfigFileTask.DownloadConfigFileTaskCallback {
    final Player1Activity activity;
    /**
     * Folder prefix for both files. File names are appended directly with no separator, so it must
     * already end with one.
     */
    final String savedPath;

    Player1Activity$41(Player1Activity activity, String str) {
        this.activity = activity;
        this.savedPath = str;
    }

    @Override
    public void onDownloadCompleted(int errorcode) {
        if (errorcode == 0) {
            try {
                File file = new File(this.savedPath + "devices.xml");
                FileInputStream inputStream = new FileInputStream(file);
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
                Element root = doc.getDocumentElement();
                NodeList devices = root.getElementsByTagName("device");
                // Drop this camera's entry from the device list
                for (int i = 0; i < devices.getLength(); i++) {
                    Element device = (Element) devices.item(i);
                    String name = device.getAttribute("id");
                    // Matches when the entry's id is a substring of the camera's source id, not
                    // only when the two are equal. The break stops at the first match, which also
                    // avoids walking the live list after the removal has shifted later items down
                    // one index.
                    if (this.activity.mCameraInfo.getSrcId().contains(name)) {
                        root.removeChild(devices.item(i));
                        break;
                    }
                }
                // The output keeps a fixed shape: a device-list root and each device with its id
                // attribute and at most one name child, indented with newline and tab text. Any
                // other children of a device are not written.
                File tempFile = new File(this.savedPath + "temp.xml");
                FileOutputStream outputStream = new FileOutputStream(tempFile);
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(outputStream, "UTF-8");
                serializer.startDocument("UTF-8", true);
                serializer.text("\n");
                serializer.startTag(null, "device-list");
                // Queried again after the removal, so the loop walks the edited tree.
                devices = root.getElementsByTagName("device");
                for (int i = 0; i < devices.getLength(); i++) {
                    Element device = (Element) devices.item(i);
                    serializer.text("\n\t");
                    serializer.startTag(null, "device");
                    serializer.attribute(null, "id", device.getAttribute("id"));
                    NodeList infos = device.getChildNodes();
                    for (int j = 0; j < infos.getLength(); j++) {
                        Node node = infos.item(j);
                        // Only the first child whose node name equals "name", ignoring case, is
                        // copied. It is always written back as lower-case "name".
                        if (node.getNodeName().equalsIgnoreCase("name")) {
                            serializer.text("\n\t\t");
                            serializer.startTag(null, "name");
                            serializer.text(node.getTextContent());
                            serializer.endTag(null, "name");
                            break;
                        }
                    }
                    serializer.text("\n\t");
                    serializer.endTag(null, "device");
                }
                serializer.text("\n");
                serializer.endTag(null, "device-list");
                serializer.endDocument();
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                // Both streams are closed before the upload starts, so temp.xml is complete on
                // disk. The upload callback is handed the temp file object.
                ASCManager.uploadConfigFile(tempFile.getAbsolutePath(), new Player1Activity$41$1(this, tempFile));
            } catch (Exception e) {
                // Any parse, write or upload-start exception ends here and is reported on the UI
                // thread.
                this.activity.runOnUiThread(new Player1Activity$41$2(this));
                e.printStackTrace();
            }
        } else {
            Log.e("Player1Activity", "Download config file failed.");
            this.activity.runOnUiThread(new Player1Activity$41$3(this));
        }
    }
}
