/*
 * A mutable record of one media item (its identity, location, server origin and metadata) that can
 * be sent through Android Parcels. Equality and hashing rest only on the database id, the path and
 * the server UUID, so records that differ only in name, size or type still compare equal.
 * writeToParcel and readFromParcel must handle the same twelve fields in the same order.
 * serverName, timeStamp and timezone are neither written nor read, so after a round trip they keep
 * whatever values the receiving instance already had.
 */
package com.arcsoft.lecam.amba.slideshow;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaInfoMock implements Parcelable, IXMediaInfo {
    /**
     * Marks a record that has no database id yet; the constructor starts every instance with this
     * value.
     */
    public static final int DB_UNSET = -1;
    private long              createDate;
    private int               dbId;
    private String            idkey;
    protected String          mimetype;
    private String            name;
    private String            path;
    protected String          profile;
    private String            serverName;
    private int               serverType;
    private String            serverUUID;
    private long              size;
    private String            thumbPath;
    private long              timeStamp;
    private int               timezone;
    private int               type;

    /**
     * Only type and dbId are set here; the other fields stay null or zero until the setters or
     * readFromParcel fill them.
     */
    public MediaInfoMock(int type) {
        super();
        this.dbId = DB_UNSET;
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (!(other instanceof MediaInfoMock))
            return false;
        MediaInfoMock info = (MediaInfoMock) other;
        // The int id is compared first because it is the cheapest check; two unsaved records both
        // hold DB_UNSET and still match if path and UUID match.
        if (this.dbId != info.dbId)
            return false;
        // Null-safe comparison, so two null paths count as equal rather than throwing.
        if (this.path == null) {
        	if (info.path != null)
        		return false;
        } else {
        	if (!this.path.equals(info.path))
        		return false;
        }
        if (this.serverUUID == null) {
        	if (info.serverUUID != null)
        		return false;
        } else { 
        	if (!this.serverUUID.equals(info.serverUUID))
        		return false;
        }
        return true;
    }

    public long getCreateTime() {
        return this.createDate;
    }

    public int getDBId() {
        return this.dbId;
    }

    public String getFromServerName() {
        return this.serverName;
    }

    public String getIDKey() {
        return this.idkey;
    }

    public String getMimeType() {
        return this.mimetype;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public String getProfile() {
        return this.profile;
    }

    public int getServerType() {
        return this.serverType;
    }

    public String getServerUUID() {
        return this.serverUUID;
    }

    public long getSize() {
        return this.size;
    }

    public String getThumbPath() {
        // Type 3 items without their own thumbnail use the media path itself
        if (((this.thumbPath == null) || (this.thumbPath.length() == 0))
                && (this.type == 3)) {
            return this.path;
        }
        return this.thumbPath;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }


    public int getTimezone() {
        return this.timezone;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        // Mixes exactly the fields equals checks, so equal records hash alike; for dbId -1 with
        // null path and UUID the result is 31*1-1=30, then 930, then 28830.
        int prime  = 31;
        int result = 1;
        result = prime * result + this.dbId;
        result = prime * result
                + ((this.path == null) ? 0 : this.path.hashCode());
        result = prime * result
                + ((this.serverUUID != null) ? this.serverUUID.hashCode() : 0);
        return result;
    }

    public void readFromParcel(Parcel parcel) {
        // Fields must be read in exactly the order writeToParcel writes them; swapping any two
        // would shift every later value, for example putting the type into dbId.
        this.dbId = parcel.readInt();
        this.type = parcel.readInt();
        this.name = parcel.readString();
        this.path = parcel.readString();
        this.idkey = parcel.readString();
        this.thumbPath = parcel.readString();
        this.serverType = parcel.readInt();
        this.serverUUID = parcel.readString();
        this.createDate = parcel.readLong();
        this.size = parcel.readLong();
        this.mimetype = parcel.readString();
        this.profile = parcel.readString();
    }

    public void setCreateTime(long createDate) {
        this.createDate = createDate;
    }

    public void setDBId(int dbId) {
        this.dbId = dbId;
    }

    public void setFromServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setIDKey(String idkey) {
        this.idkey = idkey;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public void setServerUUID(String serverUUID) {
        this.serverUUID = serverUUID;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    /**
     * Changing the type also changes whether getThumbPath falls back to the media path.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // The counterpart of readFromParcel; add, remove or reorder fields only in both methods
        // together.
        parcel.writeInt(this.dbId);
        parcel.writeInt(this.type);
        parcel.writeString(this.name);
        parcel.writeString(this.path);
        parcel.writeString(this.idkey);
        parcel.writeString(this.thumbPath);
        parcel.writeInt(this.serverType);
        parcel.writeString(this.serverUUID);
        parcel.writeLong(this.createDate);
        parcel.writeLong(this.size);
        parcel.writeString(this.mimetype);
        parcel.writeString(this.profile);
    }
}
