/*
 * Routes each failure to a single host screen: known domain exceptions and HTTP 426 get dedicated
 * screens, and everything else gets a generic error whose text comes from the view helper. Only
 * the two red-region cases are also tracked.
 */
package com.zentano.sdk.util;

import com.zentano.sdk.core.ui.HostWrapper;
import com.zentano.sdk.exceptions.CountryDisabledException;
import com.zentano.sdk.exceptions.EmptyFileException;
import com.zentano.sdk.exceptions.FileCorruptedException;
import com.zentano.sdk.exceptions.FileSizeException;
import com.zentano.sdk.exceptions.FileNotSupportedException;
import com.zentano.sdk.exceptions.PDFCorruptedException;
import com.zentano.sdk.exceptions.RedCountryException;
import com.zentano.sdk.exceptions.RedStateException;
import com.zentano.sdk.metaTracker.Tracker;
import com.zentano.sdk.metaTracker.TrackerEvent;

import retrofit2.HttpException;

/**
 * Maps a failure to the matching error screen or dialog of the host, with optional retry and cancel actions.
 */
public class ErrorHandler {

    private final HostWrapper host;
    private final ViewHelper viewHelper;
    private final Tracker tracker;

    public ErrorHandler(HostWrapper host, ViewHelper viewHelper, Tracker tracker) {
        this.host = host;
        this.viewHelper = viewHelper;
        this.tracker = tracker;
    }

    public void handle(Throwable t) {
        handle(t, null, null);
    }

    /**
     * Same as handle(Throwable): no retry or cancel action.
     */
    public void handleError(Throwable t) {
        handle(t, null, null);
    }

    public void handle(Throwable t, Runnable retry, Runnable cancel) {
        Logger.error(this, t);
        // Branches are tried top to bottom and the first matching type wins, so
        // PDFCorruptedException is checked ahead of FileCorruptedException.
        if (t instanceof RedCountryException) {
            tracker.trackEvent(TrackerEvent.RED_COUNTRY_SELECTED);
            host.showUnsupportedCountry();
        } else if (t instanceof RedStateException) {
            tracker.trackEvent(TrackerEvent.RED_STATE_SELECTED);
            host.showUnsupportedState();
        } else if (t instanceof CountryDisabledException) {
            host.showUnsupportedCountry();
        } else if (t instanceof FileSizeException) {
            host.showDocumentTooBig();
        } else if (t instanceof EmptyFileException) {
            host.showDocumentTooSmall();
        } else if (t instanceof FileNotSupportedException) {
            host.showDocumentTypeNotSupported();
        } else if (t instanceof PDFCorruptedException) {
            host.showPdfCorrupted();
        } else if (t instanceof FileCorruptedException) {
            host.showDocumentCorrupted();
        } else if (t instanceof HttpException && ((HttpException) t).code() == 426) {
            // 426 is HTTP Upgrade Required; other HTTP codes fall through to the generic error.
            host.showUpdatesRequired();
        } else {
            // Without a view helper the title is null and the message is the exception text, which
            // String.valueOf turns into "null" when it is absent.
            CharSequence title = viewHelper != null ? viewHelper.errorTitle() : null;
            CharSequence message = viewHelper != null ? viewHelper.errorMessage(t) : String.valueOf(t.getMessage());
            if (retry != null) {
                host.showErrorWithRetry(t, title, message, retry::run, cancel != null ? cancel::run : null);
            } else {
                host.showError(t, title, message);
                // Without a retry, cancel runs right after the error is shown rather than on a
                // user action.
                if (cancel != null) cancel.run();
            }
        }
    }
}
