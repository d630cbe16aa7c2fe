/*
 * Read-only contract for one media item, exposing its identifiers, type and server codes, name,
 * path, size, times, profile, MIME type, source server name and thumbnail path through getters
 * only.
 */
package com.arcsoft.lecam.amba.slideshow;

public interface IXMediaInfo {

    public int getDBId();

    public String getIDKey();

    public int getType();

    public String getServerUUID();

    public String getName();

    public String getPath();

    public int getServerType();

    public long getSize();

    public long getCreateTime();

    public int getTimezone();

    public String getProfile();

    public String getMimeType();

    public String getFromServerName();

    public String getThumbPath();

    public long getTimeStamp();
}
