package com.arcsoft.lecam;

/**
 * Login result; token, names and companyList stay null when ret is non-zero or nothing was filled.
 */
public class Ret_SMBLogin {
	public int ret = 0; //0：成功  非0：失败
	public String token = null; //登录成功的token
	public int user_ID = 0; //登录用户ID
	public int user_Type = 0; //1:超级用户，2:企业管理用户，3:门店管理用户
	public String user_Name = null; //用户名
	public String user_LastLoginIp = null; //上次登录IP
	public String user_LastLoginTime = null;//上次登录时间
	public SMBCompanyInfo [] companyList = null;//该用户关联的公司信息，如果用户只关联一家公司，只有一个企业信息
	public Ret_SMBLogin() {
		
	}
}
