/*
 * Builds a device fingerprint from DeviceInfo, maps it to the server form and submits it through
 * the data source. It emits the original fingerprint only after the submission emits. Reading is
 * deferred to subscription, so each subscription reads and sends again.
 */
package com.zentano.sdk.device.fingerprint;

import com.zentano.sdk.data.DeviceInfo;
import com.zentano.sdk.data.cache.VerificationDataSource;
import com.zentano.sdk.mapping.FingerprintMapper;
import com.zentano.sdk.profile.FingerprintData;

import io.reactivex.Flowable;

/**
 * Reads the fingerprint from the device, sends it to the server, and emits it once the server has
 * taken it.
 */
public class FingerprintCollector implements FingerprintSource {

    private final VerificationDataSource dataSource;
    private final DeviceInfo deviceInfo;

    public FingerprintCollector(VerificationDataSource dataSource, DeviceInfo deviceInfo) {
        this.dataSource = dataSource;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Flowable<FingerprintData> collectFingerprint() {
        // concatMap waits for submitFingerprint and maps each of its emissions back to the
        // collected data. A failed submission therefore fails the whole stream and emits no
        // fingerprint.
        return Flowable.fromCallable(this::readFingerprint)
                .concatMap(data -> dataSource.submitFingerprint(new FingerprintMapper().toDao(data)).map(sent -> data));
    }

    private FingerprintData readFingerprint() {
        // Copies device facts one field at a time, but not always under matching names. For
        // example, androidOS takes the codename and preferredLanguage takes the input methods.
        FingerprintData data = new FingerprintData();
        data.androidBrand = deviceInfo.getBrand();
        data.androidManufactured = deviceInfo.getManufacturer();
        data.androidModel = deviceInfo.getModel();
        data.androidOS = deviceInfo.getCodename();
        data.androidOSVersion = deviceInfo.getSdkVersion();
        data.appBuild = deviceInfo.getVersionCode();
        data.applicationId = deviceInfo.getPackageName();
        data.appVersion = deviceInfo.getVersionName();
        data.carrierName = deviceInfo.getNetworkOperatorName();
        data.deviceId = deviceInfo.getAndroidId();
        data.isTwitterInstalled = deviceInfo.isTwitterInstalled();
        data.localeIdentifier = deviceInfo.getLocale();
        data.mobileCountryCode = deviceInfo.getCountry2();
        data.mobileNetworkCode = deviceInfo.getMnc();
        data.preferredLanguage = deviceInfo.getInputMethods();
        data.radioAccessTech = deviceInfo.getNetworkType();
        data.timezone = deviceInfo.getTimeZoneName();
        data.sdkBuild = deviceInfo.getBuildNumber();
        data.sdkVersion = deviceInfo.getSdkVersionName();
        data.uuid = deviceInfo.getAppId();
        return data;
    }
}
