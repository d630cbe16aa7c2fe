/*
 * Login reply from LeCam: return code, token, did and unified id, null unless set.
 */
package com.arcsoft.lecam;

public class LoginRet {
	public int ret = 0;
	public String token = null;
	public String did = null;
	public String unifiedId = null;
}
