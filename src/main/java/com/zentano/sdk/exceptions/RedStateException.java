package com.zentano.sdk.exceptions;

/**
 * The chosen region is not served.
 */
public class RedStateException extends RuntimeException {
}
