package com.zentano.sdk.exceptions;

/**
 * The stage can't be changed now (it is being reviewed).
 */
public class StageLockedException extends RuntimeException {
}
