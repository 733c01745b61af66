package com.zentano.sdk.exceptions;

/**
 * The phone confirmation code has expired.
 */
public class OtpExpiredException extends RuntimeException {
}
