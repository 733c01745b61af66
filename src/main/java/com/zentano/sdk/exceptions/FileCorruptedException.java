package com.zentano.sdk.exceptions;

/**
 * The chosen file can't be read as an image.
 */
public class FileCorruptedException extends RuntimeException {
}
