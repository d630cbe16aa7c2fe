/*
 * Holds one discovered device or storage entry: its source id, name, url, ip and an optional
 * bitmap, with getters that fall back to defaults. Status starts at Status_Loading and changes to
 * Status_Normal only when a non-null image is set. The adapter uses the status to hide the row's
 * loading overlay.
 */
package com.arcsoft.lecam.amba.discovery;

import android.graphics.Bitmap;

public class SearchDeviceActivity$DeviceItem
{
  public static final int Status_Loading = 1;
  public static final int Status_Normal = 0;
  final SearchDeviceActivity activity;
  String name;
  private Bitmap image;
  String ip;
  String sourceId;
  private int status;
  private String url;

  /**
   * The arguments are the source id, name, url and ip, in that order.
   */
  public SearchDeviceActivity$DeviceItem(SearchDeviceActivity paramSearchDeviceActivity, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    this.activity = paramSearchDeviceActivity;
    this.status = 1;
    this.sourceId = paramString1;
    this.name = paramString2;
    this.url = paramString3;
    this.ip = paramString4;
  }

  public String getDeviceName()
  {
    // A null or empty name is shown as "Device".
    if ((this.name == null) || ("".equals(this.name)))
      return "Device";
    return this.name;
  }

  public Bitmap getImage()
  {
    if (this.image != null)
      return this.image;
    // Until an image is set, every item shares the activity's default bitmap.
    return this.activity.DefaultImage;
  }

  public String getIp()
  {
    return this.ip;
  }

  public String getSourceId()
  {
    return this.sourceId;
  }

  public int getStatus()
  {
    return this.status;
  }

  public String getUrl()
  {
    return this.url;
  }

  public void setDeviceName(String paramString)
  {
    // A name that started as null is never replaced, so that item always shows the fallback name.
    if (this.name != null)
      this.name = paramString;
  }

  public void setImage(Bitmap paramBitmap)
  {
    if (paramBitmap != null)
    {
      this.image = paramBitmap;
      this.status = 0;
    }
  }

  public void setIp(String paramString)
  {
    if (paramString != null)
      this.ip = paramString;
  }

  public void setUrl(String paramString)
  {
    if (paramString != null)
      this.url = paramString;
  }
}
