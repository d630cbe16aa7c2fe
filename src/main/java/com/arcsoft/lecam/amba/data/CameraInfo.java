/*
 * Models one camera as the app tracks it: cloud IDs, DVR service state, relay endpoint, PTZ flag
 * and an optional pending update. It is sent between components as a Parcelable. Several getters
 * return derived values rather than the raw field: a default name, a default relay port, a trimmed
 * device ID and a MAC address taken from srcId. Update state is delegated to a nested
 * CameraUpdateInfo, which setCheckUpdateResult replaces and setUpdateCompleted resets. Only some
 * fields are parcelled: email, index, dbID, liveURL, thumbnailURL and timeStamp are lost in a
 * Parcel round trip.
 */
package com.arcsoft.lecam.amba.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.arcsoft.lecam.CheckCameraRet;
import com.arcsoft.lecam.amba.AppSetting;

public class CameraInfo implements Parcelable {
    String cameraDeviceId;
    CameraUpdateInfo cameraUpdateInfo;
    String did;

    String dvrCheckTime;

    private int dbID;

    private String email;

    private int index;

    private String liveURL;

    /**
     * Default display name; getName also falls back to "Device" if this is later set to null or
     * empty.
     */
    String name = "Device";

    private String thumbnailURL = "";

    private String timeStamp;
    
    String srcId;

    String dvrServiceName = "";
    
    int ptzFeature = 0;
	
	String relayServerHost;
	
	String relayServerPort;
    
    /**
     * -1 means no DVR service has been assigned; it is parcelled as an int, so the sentinel
     * survives a round trip.
     */
    int dvrServiceId = -1;
    
    /**
     * isFullRelay treats any value above 1 as full relay.
     */
    int dvrStatus = 0;
    
    /**
     * Field order must match writeToParcel exactly: name, did, srcId, dvrCheckTime, dvrServiceId,
     * dvrServiceName, relay host, relay port, ptzFeature, cameraDeviceId, update info, dvrStatus.
     */
    public static final Parcelable.Creator<CameraInfo> CREATOR = new Parcelable.Creator<CameraInfo>(){
        
        @Override
        public CameraInfo createFromParcel(Parcel source){
            
            CameraInfo cameraInfo = new CameraInfo();
            
            cameraInfo.name = source.readString();
            cameraInfo.did = source.readString();
            cameraInfo.srcId = source.readString();
            cameraInfo.dvrCheckTime = source.readString();
            cameraInfo.dvrServiceId = source.readInt();
            cameraInfo.dvrServiceName = source.readString();
			cameraInfo.relayServerHost = source.readString();
            cameraInfo.relayServerPort = source.readString();
            cameraInfo.ptzFeature = source.readInt();
            cameraInfo.cameraDeviceId = source.readString();
            // The class loader lets the nested CameraUpdateInfo be found; a null written by
            // writeParcelable comes back as null.
            cameraInfo.cameraUpdateInfo =(CameraUpdateInfo)source.readParcelable(CameraUpdateInfo.class.getClassLoader());
            cameraInfo.dvrStatus = source.readInt();
            
            return cameraInfo;
        }

        @Override
        public CameraInfo[] newArray(int size){
            
            return new CameraInfo[size];
        }
        
    };

    public CameraInfo() {

    }

    public CameraInfo(String email, int index) {

        this.email = email;
        this.index = index;
    }

    @Override
    public int describeContents(){
        
        return 0;
    }

    /**
     * Two cameras match when both email and srcId match, with TextUtils.equals treating two nulls
     * as equal; another must not be null.
     */
    public boolean equals(CameraInfo another) {

        return TextUtils.equals(email, another.email) && TextUtils.equals(srcId, another.srcId);
    }

    public String getCameraDeviceId() {
        String str = cameraDeviceId;

        // Null or empty IDs are returned as they are; only non-empty IDs lose surrounding
        // whitespace.
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        return str.trim();
    }

    public CameraUpdateInfo getCameraUpdateInfo() {
        return cameraUpdateInfo;
    }

    public String getCheckTime() {

        return dvrCheckTime;
    }

    public int getDBId() {
        return dbID;
    }

    public String getDid() {
        return did;
    }
    
    public int getDvrServiceId(){
        
        return dvrServiceId;
    }
    
    public String getDvrServiceName(){
        
        return dvrServiceName;
    }
    
    public int getDvrStatus(){
        
        return dvrStatus;
    }

    public String getEmail() {
        return email;
    }

    public int getIndex() {
        return index;
    }

    public String getLiveUrl() {
        return liveURL;
    }
    
    /**
     * Returns null unless srcId has at least 12 characters.
     */
    public String getMacAddress() {
        
        String mac = null;
        
        if (!TextUtils.isEmpty(srcId) && srcId.length() >= 12) {
            
            StringBuilder sb = new StringBuilder();
            String sub = "";
            String postfix = "";
            
            // the last 12 characters form the MAC, grouped in pairs
            sub = srcId.substring(srcId.length() - 12);
            
            // Example: srcId "XYab12cd34ef56" gives sub "ab12cd34ef56", and the loop builds
            // "ab:12:cd:34:ef:56:".
            for (int i = 0; i < 6; i++) {
                
                postfix = sub.substring(i * 2, (i + 1) * 2);
                
                sb.append(postfix);
                sb.append(":");
            }
            
            // Drops the trailing colon added after the sixth pair; uppercasing then gives
            // "AB:12:CD:34:EF:56".
            sb.deleteCharAt(sb.length() - 1);
            
            mac = sb.toString().toUpperCase();
            
        }

        return mac;
    }
    
    public String getName() {

        if (name == null || name.isEmpty()) return "Device";

        return name;
    }
    
    public int getPtzFeature() {

        return ptzFeature;
    }
	
	public String getRelayServerHost() {

        // An unset host becomes "" so callers never receive null.
        if (TextUtils.isEmpty(relayServerHost)) {
            return "";
        }

        return relayServerHost;
    }

    public String getRelayServerPort() {

        // A null, empty or "0" port falls through to the default 50921; any other stored text is
        // returned unchanged.
        if (!TextUtils.isEmpty(relayServerPort) && relayServerPort.compareToIgnoreCase("0") != 0) {
            
            if ((TextUtils.isEmpty(relayServerPort))) {
                return "";
            }
            
            return relayServerPort;
            
        } else {
            
            return "50921";
        }
    }
    
    public String getSrcId() {
        return srcId;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * False when no update check result is stored; otherwise the nested info decides.
     */
    public boolean isForceUpdate() {

        return cameraUpdateInfo != null && cameraUpdateInfo.isForceUpdate();
    }

    public boolean isFullRelay() {

        // A build-wide setting forces full relay for every camera, whatever its DVR status.
        if (AppSetting.SUPPORTALLFULLRELAY) {
            return true;
        }

        if (dvrStatus > 1) {
            return true;
        }
        
        return false;
    }
    
    public boolean isHaveUpdate() {

        return cameraUpdateInfo != null && cameraUpdateInfo.isHaveUpdate();
    }
    
    public boolean isShowEmailNotify() {

        return true;
    }
    
    public void setCameraDeviceId(String cameraDeviceId) {
        this.cameraDeviceId = cameraDeviceId;
    }

    /**
     * Each call replaces the update info with a fresh parse of ret, so no values from an earlier
     * check remain; a null ret clears it, which makes isHaveUpdate and isForceUpdate false.
     */
    public void setCheckUpdateResult(CheckCameraRet ret) {

        if (ret != null) {

            cameraUpdateInfo = new CameraUpdateInfo();
            cameraUpdateInfo.parse(ret);

        } else {
            cameraUpdateInfo = null;
        }
    }

    public void setDBId(int dbId) {
        dbID = dbId;
    }

    public void setDid(String did) {
        this.did = did;
    }
    
    public void setDvrCheckTime(String lastCheckTime) {

        this.dvrCheckTime = lastCheckTime;
    }
    
    public void setDvrServiceId(int serviceId){
        
        this.dvrServiceId = serviceId;
    }
    
    public void setDvrServiceName(String serviceName){
        
        this.dvrServiceName = serviceName;
    }
    
    public void setDvrStatus(int dvrStatus){
        
        this.dvrStatus = dvrStatus;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLiveUrl(String liveUrl) {
        liveURL = liveUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public void setPtzFeature(int ptzfeature){
        
        this.ptzFeature = ptzfeature;
    }
	
	public void setRelayServerHost(String host) {

        this.relayServerHost = host;
    }

    public void setRelayServerPort(String port) {

        this.relayServerPort = port;
    }
    
    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Does nothing when no update info is stored; otherwise isHaveUpdate becomes false from now
     * on.
     */
    public void setUpdateCompleted() {

        if (cameraUpdateInfo != null) {
            cameraUpdateInfo.setUpdateCompleted();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        
        dest.writeString(name);
        dest.writeString(did);
        dest.writeString(srcId);
        dest.writeString(dvrCheckTime);
        dest.writeInt(dvrServiceId);
        dest.writeString(dvrServiceName);
		dest.writeString(relayServerHost);
        dest.writeString(relayServerPort);
        dest.writeInt(ptzFeature);
        dest.writeString(cameraDeviceId);
        // Nested update info is written inline and may be null; CREATOR reads it back at the same
        // position.
        dest.writeParcelable(cameraUpdateInfo, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeInt(dvrStatus);
    }
}
