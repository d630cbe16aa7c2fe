/*
 * A Runnable with setup and stop hooks, plus source id and thumbnail URL accessors.
 */
package com.arcsoft.lecam.amba;

public interface IXTaskRunnable extends Runnable {
	public void preRun();
	public void stop();
	public String getSrcId();
    public String getThumbUrl();
}
