package com.zentano.sdk.core.ui;

import com.zentano.sdk.RequestSource;

/**
 * The view layer driven by a {@link BasePresenter}, usually a {@link PresenterFragment}.
 */
public interface FlowView extends ProgressView2 {

    /**
     * Closes the view itself or finishes its host
     */
    void finish();

    /**
     * Provides an instance of {@link RequestSource} for the {@link BasePresenter}.
     */
    RequestSource getRequestSource();

    /**
     * Locale string for the presenter. PresenterFragment reads it from string resources.
     */
    String getLocale();
}
