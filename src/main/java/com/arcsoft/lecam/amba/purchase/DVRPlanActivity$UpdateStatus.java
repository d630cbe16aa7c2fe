/*
 * Progress state of each background load. checkUpdateProgress reports completion only once neither
 * load is Progressing.
 */
package com.arcsoft.lecam.amba.purchase;

enum DVRPlanActivity$UpdateStatus {
	Progressing,
	Success,
	Failed
}
