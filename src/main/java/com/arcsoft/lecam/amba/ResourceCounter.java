/*
 * Mutable int that serves as both the player slot count and the monitor object.
 */
package com.arcsoft.lecam.amba;

class ResourceCounter {
	public int value;

	public ResourceCounter(int value) {
		this.value = value;
	}
}
