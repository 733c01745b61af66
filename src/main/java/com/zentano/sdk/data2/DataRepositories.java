/*
 * Holds one process-wide set of repositories and helpers, all built together from a
 * VerificationComponents bundle, an Android Context and SharedPreferences. init must run before
 * getInstance, which returns null until then. A second init replaces every object, so state cached
 * in the old repositories is dropped. The getters return the same objects until the next init.
 */
package com.zentano.sdk.data2;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentano.sdk.data.DeviceInfo;
import com.zentano.sdk.data.remote.LocalImageStore;
import com.zentano.sdk.data.storage.VerificationComponents;
import com.zentano.sdk.device.fingerprint.FingerprintCollector;
import com.zentano.sdk.device.fingerprint.FingerprintSource;
import com.zentano.sdk.image.upload.ImageUploader;
import com.zentano.sdk.image.upload.RemoteImageUploader;
import com.zentano.sdk.liveness.action.LivenessSelector;
import com.zentano.sdk.liveness.action.RandomLivenessSelector;
import com.zentano.sdk.data.stage.StageGateway;
import com.zentano.sdk.data.stage.StageRepository;
import com.zentano.sdk.data.verification.VerificationGateway;
import com.zentano.sdk.data.verification.VerificationRepository;

public class DataRepositories {

    /**
     * Assigned only by init.
     */
    private static DataRepositories instance;

    private final VerificationGateway verificationRepository;
    private final ImageUploader imageUploader;
    private final LivenessSelector livenessSelector;
    private final FingerprintSource fingerprintSource;
    private final StageGateway stageRepository;

    private DataRepositories(Context context, VerificationComponents components, SharedPreferences preferences) {
        this.stageRepository = new StageRepository(components.getAddressDataSource());
        // The SharedPreferences given to init back the verification repository's stored value
        // lists.
        this.verificationRepository = new VerificationRepository(components.getVerificationDataSource(), preferences);
        this.livenessSelector = new RandomLivenessSelector();
        // The fingerprint collector gets whatever getVerificationDataSource returns, the same call
        // that feeds the verification repository.
        this.fingerprintSource = new FingerprintCollector(components.getVerificationDataSource(), new DeviceInfo(context));
        LocalImageStore photoStore = new LocalImageStore(context);
        // Uploads pair a local image store built from the context with the components' uploader.
        this.imageUploader = new RemoteImageUploader(photoStore, components.getImageUploader());
    }

    public static void init(Context context, VerificationComponents verificationComponents, SharedPreferences store) {
        instance = new DataRepositories(context, verificationComponents, store);
    }

    public static DataRepositories getInstance() {
        return instance;
    }

    public VerificationGateway getVerificationRepository() {
        return verificationRepository;
    }

    public ImageUploader getImageUploader() {
        return imageUploader;
    }

    public LivenessSelector getLivenessSelector() {
        return livenessSelector;
    }

    public FingerprintSource getFingerprintSource() {
        return fingerprintSource;
    }

    public StageGateway getStageRepository() {
        return stageRepository;
    }
}
