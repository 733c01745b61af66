/*
 * Declares the error screens a host activity can present: fixed cases for documents, countries,
 * regions and required updates, plus a generic error and one offering retry and cancel actions.
 */
package com.zentano.sdk.core.ui;

/**
 * The error screens and dialogs a host activity can show.
 */
public interface ErrorHandler {

    void showUnsupportedCardCountry();

    void showDocumentTooBig();

    void showDocumentTypeNotSupported();

    void showUnsupportedCountry();

    void showDocumentCorrupted();

    void showDocumentTooSmall();

    void showUpdatesRequired();

    void showPdfCorrupted();

    void showUnsupportedState();

    void showError(Throwable t, CharSequence title, CharSequence message);

    void showErrorWithRetry(Throwable t, CharSequence title, CharSequence message, Cancellable onRetry, Cancellable onCancel);
}
