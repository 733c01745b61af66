package com.zentano.sdk.exceptions;

/**
 * The chosen country is not served.
 */
public class RedCountryException extends RuntimeException {
}
