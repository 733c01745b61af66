/*
 * Supplies error-dialog texts: a title read from a string resource through the formatter, and the
 * throwable's message or, when that is null, its simple class name.
 */
package com.zentano.sdk.util;

import com.zentano.sdk.R;

/**
 * Builds the texts of error dialogs shown by the screens.
 */
public class ViewHelper {

    private final ResourceTextFormatter formatter;

    public ViewHelper(ResourceTextFormatter formatter) {
        this.formatter = formatter;
    }

    public CharSequence errorTitle() {
        return formatter.format(R.string.zn__dialog_title_warning);
    }

    public CharSequence errorMessage(Throwable t) {
        return t.getMessage() != null ? t.getMessage() : t.getClass().getSimpleName();
    }
}
