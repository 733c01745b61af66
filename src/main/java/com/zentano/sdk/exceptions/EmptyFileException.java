package com.zentano.sdk.exceptions;

/**
 * The chosen file is empty.
 */
public class EmptyFileException extends RuntimeException {
}
