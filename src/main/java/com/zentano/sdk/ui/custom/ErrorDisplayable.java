/*
 * Contract for views that can show an error text and report whether they are currently displayed.
 */
package com.zentano.sdk.ui.custom;

import androidx.annotation.Nullable;

public interface ErrorDisplayable {

    void setError(@Nullable CharSequence error);
    boolean isDisplayed();

}
