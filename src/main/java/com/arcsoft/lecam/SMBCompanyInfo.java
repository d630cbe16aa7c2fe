package com.arcsoft.lecam;

/**
 * Company record; every string field stays null until filled.
 */
public class SMBCompanyInfo {
	//表ID
	public int ID = 0;
	//老板名字
	public String boss = null;
	//老板手机号
	public String bossPhone = null;
	//公司名称
	public String name = null;
	//联系号码
	public String contactsPhone = null;
	//联系邮箱
	public String contactsEmail = null;
	//公司地址
	public String address = null;
	//统一商戶号
	public String closeliUnifiedId = null;
	//联系人
	public String contacts = null;
	//紧急联系人
	public String emergencyContact = null;
	//紧急联系人电话
	public String emergencyContactPhone = null;
	//APP LOGO地址
	public String iconUrlApp = null;

	public SMBCompanyInfo() {
		
	}

}
