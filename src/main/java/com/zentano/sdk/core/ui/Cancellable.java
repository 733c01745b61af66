/*
 * Declares a single cancel operation for anything that can be cancelled.
 */
package com.zentano.sdk.core.ui;

public interface Cancellable {
    void cancel();
}
