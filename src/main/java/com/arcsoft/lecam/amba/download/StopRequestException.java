/*
 * Checked exception that carries a final status code alongside the usual message and cause.
 * getFinalStatus returns the code passed to whichever constructor was used.
 */
package com.arcsoft.lecam.amba.download;

class StopRequestException extends Exception {
    private final int mFinalStatus;

    public StopRequestException(int finalStatus, String message) {
        super(message);
        mFinalStatus = finalStatus;
    }

    public StopRequestException(int finalStatus, String message, Throwable throwable) {
        super(message, throwable);
        mFinalStatus = finalStatus;
    }

    public StopRequestException(int finalStatus, Throwable throwable) {
        super(throwable);
        mFinalStatus = finalStatus;
    }

    public int getFinalStatus() {
        return mFinalStatus;
    }
}
