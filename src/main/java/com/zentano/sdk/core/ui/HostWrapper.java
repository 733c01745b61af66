package com.zentano.sdk.core.ui;

/**
 * Error display of a host activity, used by a fragment's error handler.
 */
public class HostWrapper extends DocumentErrorHandler {

    public HostWrapper(BaseActivity2 activity) {
        super(activity);
    }
}
