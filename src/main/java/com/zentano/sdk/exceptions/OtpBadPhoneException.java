package com.zentano.sdk.exceptions;

/**
 * The phone number can't receive a confirmation code.
 */
public class OtpBadPhoneException extends RuntimeException {
}
