package com.zentano.sdk.image;

import com.zentano.sdk.profile.FingerprintData;
import com.zentano.sdk.data2.DataRepositories;
import com.zentano.sdk.device.fingerprint.FingerprintSource;

import io.reactivex.Flowable;

/**
 * Emits fingerprint data from the fingerprint source; unlike most tasks it needs no language.
 */
public class ConfigLoadTask extends FlowableTask<FingerprintData> {

    private final FingerprintSource fingerprintSource;

    public ConfigLoadTask() {

        this.fingerprintSource = DataRepositories.getInstance().getFingerprintSource();

    }

    @Override
    protected Flowable<FingerprintData> createFlowable() {

        return fingerprintSource.collectFingerprint();

    }

}
