/*
 * Lets callers ask a validator whether its last check found an error.
 */
package io.cex.cex.ui.trade.trade.validators;

public interface IInsufficientError {
    boolean isError();
}
