/*
 * Holds connection settings for the TCP buffer: server, stream, port, mode, encryption key and
 * several identity values. The whole object is passed to TCPBufferProxy.AM_Tcp_Buffer_Init_Config.
 * It has no logic beyond getters, setters and a few setters that group related fields.
 */
package com.arcsoft.fullrelayjni;

public class TCPBufferConfig
{
  private String servername;
  private String streamname;
  private int port;
  private int mode;
  private boolean encrypt;
  private String deskey;
  private boolean longtime;
  private String shareid;
  private String dstdeviceid;
  private String unifiedid;
  private String cloudtoken;
  private String username;
  private String password;
  private String devicename;
  private String deviceid;

  /**
   * Leaves every other field unset: strings are null, numbers zero and flags false.
   */
  public TCPBufferConfig()
  {
    this.encrypt = false;
  }

  /**
   * Sets only the connection values, through the setters. Client info, share id and private-id
   * fields stay null until their own setters run.
   */
  public TCPBufferConfig(int mode, boolean longtime, String servername, String streamname, int port, boolean encrypt, String deskey)
  {
    setMode(mode);
    setLongtime(longtime);
    setServername(servername);
    setStreamname(streamname);
    setPort(port);
    setEncrypt(encrypt);
    setDeskey(deskey);
  }

  public String getCloudtoken() {
    return this.cloudtoken; }

  /**
   * Getters return stored values as they are, with no defaults filled in, so unset strings come
   * back null.
   */
  public String getDeskey() {
    return this.deskey; }

  public String getDeviceid() {
    return this.deviceid; }

  public String getDevicename() {
    return this.devicename; }

  public String getDstdeviceid() {
    return this.dstdeviceid; }

  public boolean getEncrypt() {
    return this.encrypt; }

  public boolean getLongtime() {
    return this.longtime; }

  public int getMode() {
    return this.mode; }

  public String getPassword() {
    return this.password; }

  public int getPort() {
    return this.port; }

  public String getServername() {
    return this.servername; }

  public String getShareid() {
    return this.shareid; }

  public String getStreamname() {
    return this.streamname; }

  public String getUnifiedid() {
    return this.unifiedid; }

  public String getUsername() {
    return this.username; }

  /**
   * Sets the four client identity fields together and replaces all four, so passing null for one
   * clears it.
   */
  public void setClientInfo(String username, String password, String devicename, String deviceid)
  {
    this.username = username;
    this.password = password;
    this.devicename = devicename;
    this.deviceid = deviceid;
  }

  public void setCloudtoken(String cloudtoken) {
    this.cloudtoken = cloudtoken; }

  public void setDeskey(String deskey) {
    this.deskey = deskey; }

  public void setDeviceid(String deviceid) {
    this.deviceid = deviceid; }

  public void setDevicename(String devicename) {
    this.devicename = devicename; }

  public void setDstdeviceid(String dstdeviceid) {
    this.dstdeviceid = dstdeviceid; }

  public void setEncrypt(boolean encrypt) {
    this.encrypt = encrypt; }

  public void setLongtime(boolean longtime) {
    this.longtime = longtime; }

  public void setMode(int mode) {
    this.mode = mode; }

  public void setPassword(String password) {
    this.password = password; }

  /**
   * The port is stored as given, with no range check here.
   */
  public void setPort(int port) {
    this.port = port; }

  /**
   * Groups the three private-id values; each one overwrites whatever was set before.
   */
  public void setPrivateIdConf(String dstdeviceid, String unifiedid, String cloudtoken)
  {
    this.dstdeviceid = dstdeviceid;
    this.unifiedid = unifiedid;
    this.cloudtoken = cloudtoken;
  }

  public void setServername(String servername) {
    this.servername = servername; }

  /**
   * Writes the same field as setShareid, so either call overwrites the other.
   */
  public void setShareIdConf(String shareid) {
    this.shareid = shareid; }

  public void setShareid(String shareid) {
    this.shareid = shareid; }

  public void setStreamname(String streamname) {
    this.streamname = streamname; }

  public void setUnifiedid(String unifiedid) {
    this.unifiedid = unifiedid; }

  public void setUsername(String username) {
    this.username = username;
  }
}
