package com.zentano.sdk.exceptions;

/**
 * The chosen file has a type the SDK doesn't accept.
 */
public class FileNotSupportedException extends RuntimeException {
}
