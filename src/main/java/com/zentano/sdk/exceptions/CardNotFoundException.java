package com.zentano.sdk.exceptions;

/**
 * The payment card was not found.
 */
public class CardNotFoundException extends RuntimeException {
}
