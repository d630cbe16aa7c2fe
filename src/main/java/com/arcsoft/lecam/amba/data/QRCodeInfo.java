/*
 * Holds a user's account and Wi-Fi credentials and renders them as newline-separated text or as
 * JSON. Every text form starts with AppSetting.oem.getProductQRKey(), and every password in the
 * text forms goes through QRCodeUtils.strEncrytp first. The Part1 and Part2 methods split a
 * payload in two, marking each piece with a leading "1" or "2". The full constructor is the only
 * place locale gets a value.
 */
package com.arcsoft.lecam.amba.data;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.utils.LocaleUtils;
import com.arcsoft.lecam.amba.utils.QRCodeUtils;

import org.json.JSONObject;

/**
 * QRCode information to encode
 */
public class QRCodeInfo {

    private String username;
    private String userpassword;
    private String wifissid;
    private String wifipassword;
    /**
     * Set only from LocaleUtils.getLocale() in the six-argument constructor. There is no setter,
     * so an object built with the no-arg constructor keeps null here.
     */
    private String locale;
    /**
     * Stored and exposed through its getter and setter, but no text or JSON form reads it; they
     * all use AppSetting.oem.getProductQRKey() instead.
     */
    private String productkey;
    private String tag;

    public QRCodeInfo() {
    }

    public QRCodeInfo(String user, String pwd, String ssid, String wifiPwd,String code, String tag) {
        this();
        this.username = user;
        this.userpassword = pwd;
        this.wifissid = ssid;
        this.wifipassword = wifiPwd;
        this.productkey = code;
        this.locale = LocaleUtils.getLocale();
        this.tag=tag;
    }

    public String getProductKey() {
        return this.productkey;
    }

    public String getTag() {
        return this.tag;
    }


    public String getUserName() {
        return username;
    }

    public String getUserPassword() {
        return userpassword;
    }

    /**
     * Produces five newline-terminated lines: key, username, an empty line, SSID and the processed
     * Wi-Fi password. For example, key K, user a and SSID net give "K\na\n\nnet\n" followed by
     * strEncrytp(password) and "\n".
     */
    public String getWifiInfoString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(AppSetting.oem.getProductQRKey()).append("\n");
        stringBuilder.append(this.username).append("\n");
        stringBuilder.append("\n");
        stringBuilder.append(this.wifissid).append("\n");
        stringBuilder.append(QRCodeUtils.strEncrytp(this.wifipassword)).append("\n");
        return stringBuilder.toString();
    }

    /**
     * Produces "1" plus the key, then the username, then an empty line, each newline-terminated.
     */
    public String getWifiInfoStringPart1() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("1").append(AppSetting.oem.getProductQRKey()).append("\n");
        stringBuilder.append(this.username).append("\n");
        stringBuilder.append("\n");

        return stringBuilder.toString();
    }

    /**
     * Produces "2" plus the key, the SSID and the processed Wi-Fi password, with no trailing
     * newline; the output is the same as toStringPart2.
     */
    public String getWifiInfoStringPart2() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("2").append(AppSetting.oem.getProductQRKey()).append("\n");
        stringBuilder.append(this.wifissid).append("\n");
        stringBuilder.append(QRCodeUtils.strEncrytp(this.wifipassword));
        return stringBuilder.toString();
    }

    public String getWifiPassword() {
        return wifipassword;
    }

    public String getWifiSSID() {
        return wifissid;
    }

    public void setProductKey(String code) {
        this.productkey=code;
    }

    public void setTag(String tag) {
        this.tag=tag;
    }
    public void setUserName(String name) {
        this.username = name;
    }

    public void setUserPassword(String pwd) {
        this.userpassword = pwd;
    }

    public void setWifiPassword(String pwd) {
        this.wifipassword = pwd;
    }

    public void setWifiSSID(String ssid) {
        this.wifissid = ssid;
    }

    /**
     * Returns "" if building the object throws. Passwords are written as stored, not through
     * strEncrytp. Android's JSONObject.put drops the key when the value is null, so unset fields
     * are left out.
     */
    public String toJsonString(){
        String strReturn = "";
        try{
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("user", this.username);
            jsonObj.put("upwd", this.userpassword);
            jsonObj.put("ssid", this.wifissid);
            jsonObj.put("wpwd", this.wifipassword);
            jsonObj.put("locale", this.locale);
            jsonObj.put("tag", this.tag);
            jsonObj.put("pkey", AppSetting.oem.getProductQRKey());
            strReturn = jsonObj.toString();
        }catch(Exception ex){
        }

        return strReturn;
    }

    /**
     * Produces six lines: key, username, processed user password, SSID, processed Wi-Fi password
     * and locale, with no newline after the locale. StringBuilder writes the text "null" for a
     * null username, SSID or locale.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(AppSetting.oem.getProductQRKey()).append("\n");
        stringBuilder.append(this.username).append("\n");
        stringBuilder.append(QRCodeUtils.strEncrytp(this.userpassword)).append("\n");
        stringBuilder.append(this.wifissid).append("\n");
        stringBuilder.append(QRCodeUtils.strEncrytp(this.wifipassword)).append("\n");
        stringBuilder.append(locale);
        return stringBuilder.toString();
    }

    /**
     * Produces four lines: "1" plus the key, the username, the processed user password and the
     * locale.
     */
    public String toStringPart1() {
        StringBuilder sb=new StringBuilder();
        sb.append("1").append(AppSetting.oem.getProductQRKey()).append("\n");
        sb.append(this.username).append("\n");
        sb.append(QRCodeUtils.strEncrytp(this.userpassword)).append("\n");
        sb.append(this.locale);
        return sb.toString();
    }

    public String toStringPart2() {
        StringBuilder sb=new StringBuilder();
        sb.append("2").append(AppSetting.oem.getProductQRKey()).append("\n");
        sb.append(this.wifissid).append("\n");
        sb.append(QRCodeUtils.strEncrytp(this.wifipassword));
        return sb.toString();
    }
}
