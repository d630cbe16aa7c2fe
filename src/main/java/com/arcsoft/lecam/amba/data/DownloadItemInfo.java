/*
 * Tracks one download of a DownloadMedia item: its state, progress in bytes, speed, source, save
 * path, error cause and a token that identifies the task. The Status_ and Error_ constants are
 * plain ints stored in status and errorType, and the setters accept any value without checks. A
 * new item starts as Status_Pending with Error_Unknown and with totalSize taken from the media.
 * The token is what isTokenMatch compares when callers look up an item.
 */
package com.arcsoft.lecam.amba.data;

import com.arcsoft.a.b.DownloadMedia;

public class DownloadItemInfo {

    public static final int Status_Pending = 0;
    public static final int Status_Run = 1;
    public static final int Status_Pause = 2;
    public static final int Status_Cancel = 3;
    public static final int Status_Done = 4;
    public static final int Status_Error = 5;

    public static final int Error_Unknown = 0;
    public static final int Error_NoEnoughSpace = 1;
    public static final int Error_ResourceNotReady = 2;
    public static final int Error_StreamClosed = 3;
    public static final int Error_ResourceNotFound = 4;
    public static final int Error_User_Cancel = 5;

    private String token;
    /**
     * Progress is tracked by doneSize against totalSize; the setters do not keep doneSize within
     * totalSize.
     */
    private int status = DownloadItemInfo.Status_Pending;
    private int speed = 0;
    private String downUrl;

    private DownloadMedia wrapperMedia;

    private long totalSize;
    private long doneSize;

    private String completeTime;
    private String doneTime;

    private String fromServerName;

    private int categary;

    private String savePath; // where the file save

    private int errorType = DownloadItemInfo.Error_Unknown;

    /**
     * wrapper must not be null, since its total size is read at once; setTotalSize can later
     * change that value.
     */
    public DownloadItemInfo(DownloadMedia wrapper, String token) {
        wrapperMedia = wrapper;
        this.totalSize = wrapperMedia.getTotalSize();
        setToken(token);
    }

    public int getCategary() {
        return categary;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public long getDoneSize() {
        return doneSize;
    }

    public String getDoneTime() {
        return doneTime;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getFromServerName() {
        return fromServerName;
    }

    public DownloadMedia getMediaInfo() {

        return wrapperMedia;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getSpeed() {
        return speed;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {

        return token;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Returns false if either token is null, so two items with no token never match; otherwise the
     * match is exact and case-sensitive.
     */
    public boolean isTokenMatch(String token) {
        if (this.token == null || token == null) {
            return false;
        }

        return this.token.equals(token);
    }

    public void setCategary(int categary) {
        this.categary = categary;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public void setDoneSize(long doneSize) {
        this.doneSize = doneSize;
    }

    public void setDoneTime(String doneTime) {
        this.doneTime = doneTime;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setFromServerName(String fromServerName) {
        this.fromServerName = fromServerName;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
