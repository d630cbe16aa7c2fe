/*
 * Holds one signed-in cloud account's identifiers, token and password, and sends them between
 * Android components as a Parcelable. It can be filled from the separate strings, copied from a
 * CoreCloudDef.CoreAccountInfo, or built empty and set field by field. writeToParcel and
 * CREATOR.createFromParcel must handle the same six strings in the same order. The password is
 * kept only in the live object: it is never written to the parcel, so a rebuilt copy has a null
 * password.
 */
package com.arcsoft.lecam.amba.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.arcsoft.coreapi.sdk.CoreCloudDef;

public class AccountBean implements Parcelable {

    public AccountBean(
            String szDID, 
            String szEmail, 
            String szPassword,
            String szProductID,
            String szToken,
            String szUserName,
            String szUnifiedId) {
        mDID = szDID;
        mEmail = szEmail;
        mProductID = szProductID;
        mToken = szToken; 
        mUserName = szUserName;
        mUnified_ID = szUnifiedId;
        mPassword = szPassword;
    }
    
    /**
     * A null accountInfo leaves every field but the password null, so callers can still keep a
     * password for an account whose details are not yet known.
     */
    public AccountBean( CoreCloudDef.CoreAccountInfo accountInfo, String szPassword ) {
        if(accountInfo != null ) {
            mDID = accountInfo.szDID ;
            mEmail = accountInfo.szEmail;
            mProductID =accountInfo. szProductID;
            mToken = accountInfo.szToken; 
            mUserName = accountInfo.szUserName;
            mUnified_ID = accountInfo.szUnifiedId;
        }
        mPassword = szPassword;
    }
    
    /**
     * Used by CREATOR, which fills the fields directly after construction.
     */
    public AccountBean() {
        
    }
    
    String mDID;
    String mEmail;
    /**
     * Private and with no getter or setter here, so only the two constructors can set it, and it
     * never travels through a Parcel.
     */
    private String mPassword;
    String mProductID;
    String mToken; 
    String mUserName;
    String mUnified_ID;
    
    public String getDID() {
        return mDID;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getProductID() {
        return mProductID;
    }

    public String getToken() {
        return mToken;
    }

    public String getUnifiedID() {
        return mUnified_ID;
    }
    
    public String getUserName() {
        return mUserName;
    }

    public void setDID(String DID) {
        mDID = DID;
    }

    public void setEmail(String email) {
        mEmail = email;
    }
    
    public void setProductID(String productID) {
        mProductID = productID;
    }
    
    public void setToken(String token) {
        mToken = token;
    }
    
    public void setUnifiedID(String unifiedID) {
        mUnified_ID = unifiedID;
    }

    
    public void setUserName(String userName) {
        mUserName = userName;
    }


    /**
     * Reads the strings in the exact order writeToParcel writes them (DID, email, product ID,
     * token, user name, unified ID); changing one side alone would put values into the wrong
     * fields.
     */
    public static final Parcelable.Creator<AccountBean> CREATOR = new Parcelable.Creator<AccountBean>() {
        @Override
        public AccountBean createFromParcel(Parcel source) {
            AccountBean accountBean = new AccountBean();
            accountBean.mDID = source.readString();
            accountBean.mEmail = source.readString();
            accountBean.mProductID = source.readString();
            accountBean.mToken = source.readString();
            accountBean.mUserName = source.readString();
            accountBean.mUnified_ID = source.readString();
            return accountBean;
        }
        @Override
        public AccountBean[] newArray(int size) {
            return new AccountBean[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the wire format that CREATOR relies on; mPassword is left out on purpose
        // of this layout.
        dest.writeString(mDID);
        dest.writeString(mEmail);
        dest.writeString(mProductID);
        dest.writeString(mToken);
        dest.writeString(mUserName);
        dest.writeString(mUnified_ID);
    }
}
