package com.zentano.sdk;

/**
 * How the SDK reaches its server: base URL (null selects mock mode), the user the session tokens
 * must belong to, and debugging settings.
 */
public class VerificationConfig {

    public String endpoint;
    public String userId;
    public boolean debugging;
    public DebugConfig debugConfig;
}
