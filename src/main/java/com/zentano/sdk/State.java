package com.zentano.sdk;

/**
 * Dossier state the SDK's mock mode plays back (DebugConfig.state): a valid dossier, a rejected
 * one, or one that needs an app update.
 */
public enum State {
    VALID,
    REJECTED,
    UPDATES_REQUIRED
}
