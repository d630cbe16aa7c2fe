/*
 * Plan kinds that pick the level-1 settings page; Null is the reset value.
 */
package com.arcsoft.ipcameratablet;

public enum PlanType {
	DVR, Recording, Alert, Null
}
