package com.arcsoft.lecam.amba.billing;

/**
 * Stand-in for the result type of Google Play in-app billing (the "IabHelper" sample of billing v3
 * that the app carried in this package). See IabHelper.
 */
public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = (message == null || message.trim().length() == 0)
				? IabHelper.getResponseDesc(response)
				: message + " (response: " + IabHelper.getResponseDesc(response) + ")";
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + getMessage();
	}
}
