/*
 * Holds the integer resource id of the icon drawable.
 */
package com.arcsoft.p2p;

public final class R$drawable {
	
	public static final int icon=0x7f020000;
	
}
