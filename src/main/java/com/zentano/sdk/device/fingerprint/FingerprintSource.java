package com.zentano.sdk.device.fingerprint;

import com.zentano.sdk.profile.FingerprintData;

import io.reactivex.Flowable;

/**
 * Collects the device fingerprint and reports it to the server.
 */
public interface FingerprintSource {

    Flowable<FingerprintData> collectFingerprint();
}
