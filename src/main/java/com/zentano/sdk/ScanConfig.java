package com.zentano.sdk;

import java.util.List;

/**
 * Receives the zones recognized on a document scan.
 */
public interface ScanConfig {
    void onResults(List<ScanZone> zones);
}
