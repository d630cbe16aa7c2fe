/*
 * Status values a query can hold, given as three constants.
 */
package com.arcsoft.lecam.amba.setting;

enum QueryStatus{
	Failed,
	Successed,
	Prosessing
}
