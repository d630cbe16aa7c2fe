/*
 * Receives search results: device and NAS info, saved thumbnail paths, and completion.
 */
package com.arcsoft.lecam.amba.discovery;

public interface SearchingDeviceCallback {
    void onReceiveDeviceInfo(DiscoveryMessage$DeviceInfo deviceInfo);

    void onReceiveNasInfo(DiscoveryMessage$DeviceInfo deviceInfo);

    void onReceiveImage(String macid, String imagePath);

    void onSearchCompleted();
}
