/*
 * Passes a stub status for one peer id on to updateCameraStubStatus.
 */
package com.arcsoft.lecam.amba;

class MainPhonePage$28$6 implements Runnable {
	public void run() {
		this.parent.page.updateCameraStubStatus(peerId, status);
	}
	
	MainPhonePage$28$6(MainPhonePage$28 parent, String peerId, int status){
		this.parent = parent;
		this.peerId = peerId;
		this.status = status;
	}
	
	final MainPhonePage$28 parent;
	final String peerId;
	final int status;
}
