package com.zentano.sdk.image;

import com.zentano.sdk.profile.FingerprintData;
import com.zentano.sdk.data2.DataRepositories;
import com.zentano.sdk.device.fingerprint.FingerprintSource;

import io.reactivex.Flowable;

/**
 * Emits fingerprint data from the address repository; unlike most tasks it needs no key.
 */
public class ConfigLoadTask extends FlowableTask<FingerprintData> {

    private final FingerprintSource store;

    public ConfigLoadTask() {

        this.store = DataRepositories.getInstance().getFingerprintSource();

    }

    @Override
    protected Flowable<FingerprintData> createFlowable() {

        return store.collectFingerprint();

    }

}
