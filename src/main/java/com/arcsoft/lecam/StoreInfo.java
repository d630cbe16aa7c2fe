package com.arcsoft.lecam;

/**
 * Store record; followType is 0 for not followed and 1 for followed.
 */
public class StoreInfo {
	public int ID = 0;//门店ID
	public int followType = 0;// 用户是否已经关注该门店，0：未关注，1:已关注
	public int companyId = 0;//企业ID
	public int userId = 0;// 该门店绑定的店长ID
	public String userName = null;// 该门店绑定的店长登录名
	public int provinceId = 0;//省ID
	public String provinceName = null;//省名称
	public int cityId = 0;//城市ID
	public String cityName = null;//城市名称
	public int countyId = 0;//区域ID
	public String countyName = null;//区域名称
	public String address = null;//门店地址
	public String name = null;//门店名称
	public String phone = null;//门店电话
	public String code = null;//门店号码
	public StoreInfo() {
		
	}
}
