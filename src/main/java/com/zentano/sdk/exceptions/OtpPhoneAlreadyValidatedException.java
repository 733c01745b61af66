package com.zentano.sdk.exceptions;

/**
 * The phone number has already been confirmed.
 */
public class OtpPhoneAlreadyValidatedException extends RuntimeException {
}
