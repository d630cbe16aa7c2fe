package com.arcsoft.lecam;

/**
 * One camera entry; startDate and endDate are plain strings in the format shown below, not parsed
 * dates.
 */
public class SMBCameraInfo {

	public int followType = 0;//用户是否已经关注该摄像机，0：未关注，1:已关注
	public String closeliCameraId = null;// 系统内部摄像机唯一标识　　
	public String cameraFriendlyId = null;//　摄像机友好识别码(sticker)
	public int purchaseId = 0;// 此摄像机所属具体服务　
	public int companyId = 0;// 此摄像机所属企业Id　
	public int storeId = 0;// 此摄像机所属门店Id　
	public String storeName = null;// 门店名称
	public String provinceName = null;// 门店所在省名称
	public String cityName = null;// 　门店所在市名称　
	public String startDate = null;// 日期格式：2013-03-02 09:30:47
	public String endDate = null;// 日期格式：2013-03-02 09:30:47
	public int provinceId = 0;// 省份ID
	public int cityId = 0;// 城市ID
	public int countyId = 0;// 区县ID
	public SMBCameraInfo()	{
		
	}
}
