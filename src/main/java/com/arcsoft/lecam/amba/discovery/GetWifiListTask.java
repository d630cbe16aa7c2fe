/*
 * Gathers a list of nearby Wi-Fi networks on a background thread and broadcasts it when done. When
 * AppSetting.APP_SOLUTION is 2 it scans with the phone's WifiManager and keeps one entry per SSID.
 * Otherwise it asks the device at ip:port over TCP and reads fixed-size records until one parses
 * with no bssid. doInBackground returns null on any failure, and onPostExecute broadcasts whatever
 * it got, null included.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.WifiUtils;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetWifiListTask extends AsyncTask<Void, Void, ArrayList> {
    private final String TAG = "GetWifiListTask";
    private Context context;
    private String ip;
    private int port;

    private WifiManager mWifiManager;
    //扫描出的网络连接列表  
    private List mWifiList;

    public GetWifiListTask(Context context, String ip, int port) {
        super();
        this.context = context;
        this.ip = ip;
        this.port = port;
    }

    /**
     * Returns null for a null input. The signal is bucketed by calculateSignalLevel into levels 0
     * to 4, so later signal comparisons compare levels, not raw dBm readings.
     */
    private DiscoveryMessage$WifiInfo parseWifiInfo(ScanResult scanResult) {
        DiscoveryMessage$WifiInfo wifi = null;
        if (scanResult != null) {
            wifi = new DiscoveryMessage$WifiInfo();
            wifi.bssid = scanResult.BSSID;
            wifi.encryption = scanResult.capabilities;
            wifi.signal = WifiManager.calculateSignalLevel(scanResult.level, 5);
            wifi.ssid = scanResult.SSID;
        }

        return wifi;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        ArrayList list = null;
        Socket socket = null;

        try {
            if (AppSetting.APP_SOLUTION == 2) {
                mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // startScan only requests a scan; getScanResults returns the latest results the
                // system holds, which may come from an earlier scan.
                mWifiManager.startScan();
                mWifiList = mWifiManager.getScanResults();
                Map<String, DiscoveryMessage$WifiInfo> wifiList = new HashMap<String, DiscoveryMessage$WifiInfo>();
                for (Object wifi : mWifiList) {
                    // The try is per entry, so one bad scan result is logged and skipped rather
                    // than ending the whole list.
                    try {
                        ScanResult scanResult = (ScanResult) wifi;
                        //---remove the duplicated items
                        Log.i(TAG, "Wi-Fi: " + scanResult.toString());
                        // Networks whose SSID contains the OEM device SSID (compared
                        // case-insensitively) are dropped, as are networks with an empty SSID.
                        if (scanResult.SSID.toUpperCase().contains(WifiUtils.getOemWifiSsid(context, AppSetting.oem).toUpperCase()) || TextUtils.isEmpty(scanResult.SSID))
                            continue;
                        // Deduplicates by SSID. A later entry replaces the stored one only if its
                        // signal level is strictly higher, so on a tie the first one seen stays.
                        if (wifiList.containsKey(scanResult.SSID)) {
                            DiscoveryMessage$WifiInfo existing = wifiList.get(scanResult.SSID);
                            DiscoveryMessage$WifiInfo candidate = parseWifiInfo(scanResult);
                            if (existing != null) {                                
                                if (existing.signal < candidate.signal) {
                                    //have the better signal, use it
                                    wifiList.put(scanResult.SSID, candidate);
                                }
                            } else {
                                //not find the wifi info, put it
                                wifiList.put(scanResult.SSID, parseWifiInfo(scanResult));
                            }
                        } else {
                            wifiList.put(scanResult.SSID, parseWifiInfo(scanResult));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Get Wi-Fi list occur unexpected error: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                // Order follows HashMap iteration, not signal strength or scan order.
                return new ArrayList<DiscoveryMessage$WifiInfo>(wifiList.values());
            } else {
                Log.e(TAG, String.format("GetWifiListTask start, ip=%s", ip));
                // The request asks for the Wi-Fi network configuration; the device answers with a
                // 16-byte status block.
                DiscoveryMessage$ConfigDevice configDevice = new DiscoveryMessage$ConfigDevice(
                        DiscoveryMessage.GET_DEVICE_CONFIGURATION, DiscoveryMessage.DEVICE_CONFIGURATION_WIFI_NETWORK);

                // The socket is closed in the finally block on every path.
                socket = new Socket(ip, port);
                // A read that blocks for more than 30 seconds throws SocketTimeoutException; the
                // generic catch logs it and the method returns null.
                socket.setSoTimeout(30000);
                OutputStream output = socket.getOutputStream();
                output.write(configDevice.getBytes());

                byte[] responseData = new byte[16];
                InputStream input = socket.getInputStream();
                // A single read into the 16-byte buffer. If it returns -1 (stream closed), the
                // else branch logs a timeout and null is returned.
                int len = input.read(responseData);
                if (len > 0) {
                    DiscoveryMessage$ResponseMessage response = new DiscoveryMessage$ResponseMessage();
                    response.parse(responseData);
                    Log.e(TAG, String.format("GetWifiListTask read responseData, ip=%s, result=%s", ip, response.getResult()));
                    // Only a result of 0 leads on to reading the list; any other value falls
                    // through to return null.
                    if (response.getResult() == 0) {
                        list = new ArrayList();
                        byte[] data = new byte[228];
                        //如果使用readutf，数据流中必须使用writeutf写入数据
                        //DataInputStream 必须包装在InputStream外层  
                        DataInputStream dataIn = new DataInputStream(input);
                        while (true) {
                            Log.e(TAG, String.format("GetWifiListTask blocked to read data, ip=%s", ip));
                            // readFully blocks until exactly 228 bytes arrive. If the stream ends
                            // first, EOFException is thrown, and the records already collected are
                            // dropped because the method then returns null.
                            dataIn.readFully(data);
                            DiscoveryMessage$WifiInfo info = new DiscoveryMessage$WifiInfo();
                            info.parse(data);
                            // A record whose parse leaves bssid null ends the list and is not
                            // added.
                            if (info.bssid == null)
                                break;

                            list.add(info);
                        }

                        Log.e(TAG, String.format("GetWifiListTask read data ending, ip=%s", ip));
                        return list;
                    }
                } else {
                    Log.e(TAG, String.format("GetWifiListTask read responseData timeout, ip=%s", ip));
                }
            }
        } catch (EOFException e) {
            Log.e(TAG, String.format("GetWifiListTask read Wifi info data timeout, ip=%s", ip));
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached when the read got no data, the result was non-zero, or an exception was caught.
        return null;
    }

    /**
     * Runs on the UI thread. The broadcast is sent even when result is null, so a receiver learns
     * the task finished but must handle a missing list.
     */
    @Override
    protected void onPostExecute(ArrayList result) {
        Log.e(TAG, String.format("GetWifiListTask end, ip=%s, result=%s", ip, (result != null)));
        if (context != null) {
            Intent intent = new Intent("com.DXGTech.SeeingCloud.GetWifiInfoCompleted");
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("com.DXGTech.SeeingCloud.WifiInfoList", result);
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
        }
    }
}
