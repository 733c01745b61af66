package com.zentano.sdk.exceptions;

/**
 * The chosen file is too large.
 */
public class FileSizeException extends RuntimeException {
}
