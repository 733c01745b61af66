package com.zentano.sdk.exceptions;

/**
 * Verification is not available for the user's country.
 */
public class CountryDisabledException extends RuntimeException {
}
