/*
 * One invoice record: billing contact fields, product key, amount, service id, first, last and
 * next payment dates, billing frequency and period, currency, status and payment type.
 */
package com.arcsoft.lecam;

public class InvoiceInfo {
	public String sDate;
	public String sFlowID;
	public String sAddress;
	public String sState;
	public String sCity;
	public String sCountry;
	public String sZipcode;
	public String sPhoneno;
	public String sFirstName;
	public String sLastName;
	public String sProductKey;
	public String sAmount;
	public int iServiceID;
	public String sFirstPaymentDate;
	public String sLastPaymentDate;
	public String sNextPaymentDate;
	public int iBillingFrequency;
	public int iBillingPeriod;
	public int iCurrency;
	public String sStatus;
	public String sPaymentType;
}
