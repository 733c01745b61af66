package com.zentano.sdk.exceptions;

/**
 * The payment card is already registered.
 */
public class CardAlreadyExistsException extends RuntimeException {
}
