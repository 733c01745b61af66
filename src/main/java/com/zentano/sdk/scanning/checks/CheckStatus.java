package com.zentano.sdk.scanning.checks;

/**
 * How much of the expected document a check found.
 */
public enum CheckStatus {
    NONE,
    PARTIALLY,
    SUCCESS
}
