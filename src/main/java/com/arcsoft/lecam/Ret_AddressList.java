/*
 * Address list reply: a return code, zero by default, and the address entries, null until set.
 */
package com.arcsoft.lecam;

public class Ret_AddressList {
	public int ret = 0;
	public AddressInfo[] addressList = null;
}
