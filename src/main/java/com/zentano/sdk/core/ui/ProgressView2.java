package com.zentano.sdk.core.ui;

/**
 * Describes a method for showing a wait, dialog-type view
 */

public interface ProgressView2 {
    /**
     * Show or Hide the progress view, thus it's also show/hide into it's
     * host (activity).
     */
    void setProgressVisible(boolean visible);

}
