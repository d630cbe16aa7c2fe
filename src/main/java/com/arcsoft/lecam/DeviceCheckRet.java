/*
 * Device check reply: a return code and a status, both zero until set.
 */
package com.arcsoft.lecam;

public class DeviceCheckRet {
		public int ret = 0;
		public int status = 0;
}
