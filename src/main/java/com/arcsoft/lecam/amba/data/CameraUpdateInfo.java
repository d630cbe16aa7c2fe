/*
 * Holds the result of one camera update check: current and new firmware and app versions, download
 * URL, checksum, URL type and an update level. parse copies these from a CheckCameraRet, and the
 * level drives isHaveUpdate and isForceUpdate. setUpdateCompleted lowers the level to "no update"
 * without touching the version or URL fields. It travels as a Parcelable, usually nested inside
 * CameraInfo.
 */
package com.arcsoft.lecam.amba.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.arcsoft.lecam.CheckCameraRet;

public class CameraUpdateInfo implements Parcelable {
    public static final int Url_Type_Firmware = 1;
    public static final int Url_Type_App = 2;
    /**
     * Update levels read from CheckCameraRet.iUpdateType: 0 none, 1 optional, 2 forced. Any other
     * value counts as no update.
     */
    private static final int Update_No_Need = 0;
    private static final int Update_Need = 1;
    private static final int Update_Force = 2;

    String checksum;
    String currentAppVersion;
    String currentFwVersion;
    String newAppVersion;
    String newFwVersion;
    int updateType;
    String updateUrl;
    int urlType;
    
    /**
     * Reads in writeToParcel's order: the four version strings, URL, checksum, then updateType and
     * urlType.
     */
    public static final Parcelable.Creator<CameraUpdateInfo> CREATOR = new Parcelable.Creator<CameraUpdateInfo>(){
		
    	@Override
    	public CameraUpdateInfo createFromParcel(Parcel source){
    		
    		CameraUpdateInfo updateInfo = new CameraUpdateInfo();
    		
    		updateInfo.currentFwVersion = source.readString();
    		updateInfo.currentAppVersion = source.readString();
    		updateInfo.newFwVersion = source.readString();
    		updateInfo.newAppVersion = source.readString();
    		updateInfo.updateUrl = source.readString();
    		updateInfo.checksum = source.readString();
    		updateInfo.updateType = source.readInt();
			updateInfo.urlType =  source.readInt();
    		
    		return updateInfo;
    	}

		@Override
		public CameraUpdateInfo[] newArray(int size){
			
			return new CameraUpdateInfo[size];
		}
		
	};

    @Override
    public int describeContents(){
    	
		return 0;
	}

    public String getChecksum() {
    	
        return checksum;
    }
    
    public String getCurrentAppVersion() {
    	
        return currentAppVersion;
    }

    public String getCurrentFwVersion() {
    	
        return currentFwVersion;
    }

    public String getNewAppVersion() {
    	
        return newAppVersion;
    }

    public String getNewFwVersion() {
    	
        return newFwVersion;
    }

    public int getUpdateType() {
    	
        return updateType;
    }

    public String getUpdateUrl() {
    	
        return updateUrl;
    }
    
    public int getUrlType() {
    	
        return urlType;
    }

    public boolean isForceUpdate() {
    	
        return updateType == Update_Force;
    }

    /**
     * A forced update also counts as having an update, so isHaveUpdate is true whenever
     * isForceUpdate is.
     */
    public boolean isHaveUpdate() {
    	
        return updateType == Update_Need || updateType == Update_Force;
    }

    /**
     * ret must not be null; every field is overwritten, including with nulls from ret.
     */
    public void parse( CheckCameraRet ret ) {
        currentAppVersion = ret.sCCameraAppVersion;
        currentFwVersion = ret.sCFirmwareVersion;
        newAppVersion = ret.sNCameraAppVersion;
        newFwVersion = ret.sNFirmwareVersion;
        checksum = ret.sChecksum;
        updateUrl = ret.sUrl;
        urlType = ret.iUrlType;
        updateType = ret.iUpdateType;
    }

    public void setUpdateCompleted() {
        updateType = Update_No_Need;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags){
    	
    	dest.writeString(currentFwVersion);
    	dest.writeString(currentAppVersion);
    	dest.writeString(newFwVersion);
    	dest.writeString(newAppVersion);
    	dest.writeString(updateUrl);
    	dest.writeString(checksum);
    	dest.writeInt(updateType);
		dest.writeInt(urlType);
    }
}
