/*
 * Contract for three argument-free callbacks: onReady, onError and onClosed.
 */
package com.arcsoft.ipcameratablet;

public abstract interface CameraStateListener {
	public abstract void onReady();
	public abstract void onError();
	public abstract void onClosed();
}
