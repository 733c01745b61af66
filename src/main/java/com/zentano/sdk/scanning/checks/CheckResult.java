/*
 * Immutable holder that carries the CheckStatus of one document check, set once in the
 * constructor.
 */
package com.zentano.sdk.scanning.checks;

/**
 * Result of one document check.
 */
public class CheckResult {

    private final CheckStatus status;

    public CheckResult(CheckStatus status) {
        this.status = status;
    }

    public CheckStatus getStatus() {
        return status;
    }
}
