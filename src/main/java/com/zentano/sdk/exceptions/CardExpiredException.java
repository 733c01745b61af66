package com.zentano.sdk.exceptions;

/**
 * The payment card has expired.
 */
public class CardExpiredException extends RuntimeException {
}
