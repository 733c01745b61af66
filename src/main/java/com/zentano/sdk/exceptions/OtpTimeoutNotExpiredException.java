package com.zentano.sdk.exceptions;

/**
 * A new confirmation code can't be sent before the given time.
 */
public class OtpTimeoutNotExpiredException extends RuntimeException {

    public final long retryTime;

    public OtpTimeoutNotExpiredException(long retryTime) {
        this.retryTime = retryTime;
    }
}
