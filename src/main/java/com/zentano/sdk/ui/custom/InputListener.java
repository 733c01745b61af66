package com.zentano.sdk.ui.custom;

/**
 * Callbacks fired when an input's content changes or is cleared.
 */
public interface InputListener {
    void onInputChanged();
    void onInputCleared();
}
