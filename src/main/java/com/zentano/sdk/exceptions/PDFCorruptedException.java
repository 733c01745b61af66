package com.zentano.sdk.exceptions;

/**
 * The chosen PDF can't be opened.
 */
public class PDFCorruptedException extends RuntimeException {
}
