/*
 * Plain mutable record for one thumbnail cache entry: its path, save path, read time, saved size,
 * status and database row id. Each field is read and written through a paired getter and setter,
 * with no checks.
 */
package com.arcsoft.lecam.amba.data;

public class ThumbCacheInfo {
    public static final int Status_Normal = 0;

    private int dbID;
    private String path;
    private String savePath;
    private String readtime;
    private long saveSize;
    /**
     * Starts at 0, the same value as Status_Normal.
     */
    private int saveStatus = 0;

    public int getDBId() {
        return dbID;
    }

    public String getPath() {
        return path;
    }

    public String getReadTime() {
        return readtime;
    }

    public String getSavePath() {
        return savePath;
    }

    public long getSaveSize() {
        return saveSize;
    }

    public int getSaveStatus() {
        return saveStatus;
    }

    public void setDBId(int dbId) {
        dbID = dbId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setReadTime(String readtime) {
        this.readtime = readtime;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSaveSize(long saveSize) {
        this.saveSize = saveSize;
    }

    public void setSaveStatus(int status) {
        this.saveStatus = status;
    }
}
