/*
 * Plain holder for one address entry: a numeric ID, a name and a code.
 */
package com.arcsoft.lecam;

public class AddressInfo {
		public int ID = 0;
		public String name = null;
		public String code = null;
}
