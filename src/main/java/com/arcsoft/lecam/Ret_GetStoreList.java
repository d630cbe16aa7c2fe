/*
 * Holds a status code, a jniDataID, and a store array that the constructor leaves null.
 */
package com.arcsoft.lecam;

public class Ret_GetStoreList {
	public int ret = 0;
	public int jniDataID = 0;
	public StoreInfo [] storeList;
	
	public Ret_GetStoreList() {
		storeList = null;
	}

}
