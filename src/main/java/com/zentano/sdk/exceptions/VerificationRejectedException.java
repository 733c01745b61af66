package com.zentano.sdk.exceptions;

/**
 * Verification was rejected; it may be retried after the given time if retry is available.
 */
public class VerificationRejectedException extends RuntimeException {

    public final int dateOfNextVerification;
    public final boolean isRetryAvailable;

    public VerificationRejectedException(int dateOfNextVerification, boolean isRetryAvailable) {
        this.dateOfNextVerification = dateOfNextVerification;
        this.isRetryAvailable = isRetryAvailable;
    }
}
