/*
 * State of one load; Prosessing marks it as running and holds back both refresh and notifyResult.
 */
package com.arcsoft.ipcameratablet.purchase;

enum RefreshState {
	Failed,
	Successed,
	Prosessing,
}
