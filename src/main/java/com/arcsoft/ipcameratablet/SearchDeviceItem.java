/*
 * Holds one discovered device's id, name, ip, extra text and thumbnail. loadState starts at 1 and
 * drops to 0 only when a non-null thumbnail is set; until then getThumbnail returns the activity's
 * shared loadingBitmap.
 */
package com.arcsoft.ipcameratablet;

import android.graphics.Bitmap;

public class SearchDeviceItem{
	final SearchDeviceTabletActivity activity;

	String macId;
    String deviceName;
    String ip;
    private String extraInfo;
    private Bitmap thumbnail;
    private int loadState;
    
    public SearchDeviceItem(SearchDeviceTabletActivity activity, String macId, String deviceName, String extraInfo, String ip) {
    	this.activity = activity;
    	this.loadState = 1;
        this.macId = macId;
        this.deviceName = deviceName;
        this.extraInfo = extraInfo;
        this.ip = ip;
    }
    
    public String getDisplayName() {
        // A null or empty name is displayed as "Device".
        if (deviceName != null && !deviceName.isEmpty()) {
            return this.deviceName;
        }
        return "Device";
    }
    
    public void setThumbnail(Bitmap thumbnail) {
        // A null thumbnail is ignored, so the item keeps its loading state.
        if (thumbnail != null) {
            this.thumbnail = thumbnail;
            this.loadState = 0;
        }
    }

    public void setDeviceName(String name) {
        // The name is replaced only when one is already set; an item built with a null name keeps
        // null.
        if (deviceName != null)
            this.deviceName = name;
    }

    public String getMacId() {
        return macId;
    }

    public Bitmap getThumbnail() {
        return thumbnail != null ? thumbnail : activity.loadingBitmap;
    }

    public int getLoadState() {
        return loadState;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
    
    public String getIp(){
    	return this.ip;
    }
}
