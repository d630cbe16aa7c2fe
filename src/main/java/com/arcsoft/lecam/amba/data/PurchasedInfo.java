package com.arcsoft.lecam.amba.data;

/**
 * Plain holder for one stored purchase record: device ID, email, service ID, purchase info text,
 * user and database row ID. Two records are equal by equals(PurchasedInfo) when their purchase
 * info strings match, whatever the other fields hold.
 */
public class PurchasedInfo {

    private String did;
    private String email;
    private int sid;

    private String purchasedinfo;
    private String user;
    private int dbID;

    /**
     * purchasedinfo must be set on this object and another must not be null; the comparison is
     * exact and case-sensitive.
     */
    public boolean equals(PurchasedInfo another) {

        return purchasedinfo.equals(another.purchasedinfo);
    }

    public int getDBId() {
        return dbID;
    }

    public String getDid() {
        return did;
    }

    public String getEmail() {
        return email;
    }

    public String getPurchasedInfo() {
        return purchasedinfo;
    }

    public int getSid() {
        return sid;
    }

    public String getUser() {
        return user;
    }

    public void setDBId(int id) {
        dbID = id;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPurchasedInfo(String purchasedInfo) {
        this.purchasedinfo = purchasedInfo;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
