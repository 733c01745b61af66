package com.zentano.sdk.ui.custom;

/**
 * A view that passes an InputListener on to its inner input.
 */
public interface HasInputListener {
    void setInputListener(InputListener inputListener);
}
