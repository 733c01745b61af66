/*
 * Copies device and app fingerprint data field by field between FingerprintDAO and FingerprintData
 * in both directions, with no lookups or conversions. Both methods list the same twenty-one fields
 * in the same order. A field added to one side must therefore be added to both methods, or it is
 * left at its default on that path. The only field whose name differs is the DAO's UUID, which the
 * model holds as uuid.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.FingerprintDAO;
import com.zentano.sdk.profile.FingerprintData;

public class FingerprintMapper extends AbstractDaoConverter<FingerprintDAO, FingerprintData> {

    @Override
    public FingerprintData toModel(FingerprintDAO fingerprintDAO) {
        if (fingerprintDAO == null) {
            return null;
        }

        FingerprintData instance = new FingerprintData();
        instance.androidBrand = fingerprintDAO.androidBrand;
        instance.androidManufactured = fingerprintDAO.androidManufactured;
        instance.androidModel = fingerprintDAO.androidModel;
        instance.androidOS = fingerprintDAO.androidOS;
        instance.androidOSVersion = fingerprintDAO.androidOSVersion;
        instance.appBuild = fingerprintDAO.appBuild;
        instance.applicationId = fingerprintDAO.applicationId;
        instance.appVersion = fingerprintDAO.appVersion;
        instance.carrierName = fingerprintDAO.carrierName;
        instance.deviceId = fingerprintDAO.deviceId;
        // No field is checked or defaulted, so each model value is exactly the value held in the
        // DAO.
        instance.isTwitterInstalled = fingerprintDAO.isTwitterInstalled;
        instance.localeIdentifier = fingerprintDAO.localeIdentifier;
        instance.merchant = fingerprintDAO.merchant;
        instance.mobileCountryCode = fingerprintDAO.mobileCountryCode;
        instance.mobileNetworkCode = fingerprintDAO.mobileNetworkCode;
        instance.preferredLanguage = fingerprintDAO.preferredLanguage;
        instance.radioAccessTech = fingerprintDAO.radioAccessTech;
        instance.timezone = fingerprintDAO.timezone;
        instance.sdkBuild = fingerprintDAO.sdkBuild;
        instance.sdkVersion = fingerprintDAO.sdkVersion;
        // The DAO field UUID maps to the model field uuid; toDao reverses this pairing.
        instance.uuid = fingerprintDAO.UUID;
        return instance;
    }

    @Override
    public FingerprintDAO toDao(FingerprintData fingerprintData) {
        if (fingerprintData == null) {
            return null;
        }

        // The null check above means a missing fingerprint maps to a null DAO rather than an empty
        // one.
        FingerprintDAO instance = new FingerprintDAO();
        instance.androidBrand = fingerprintData.androidBrand;
        instance.androidManufactured = fingerprintData.androidManufactured;
        instance.androidModel = fingerprintData.androidModel;
        instance.androidOS = fingerprintData.androidOS;
        instance.androidOSVersion = fingerprintData.androidOSVersion;
        instance.appBuild = fingerprintData.appBuild;
        instance.applicationId = fingerprintData.applicationId;
        instance.appVersion = fingerprintData.appVersion;
        instance.carrierName = fingerprintData.carrierName;
        instance.deviceId = fingerprintData.deviceId;
        instance.isTwitterInstalled = fingerprintData.isTwitterInstalled;
        instance.localeIdentifier = fingerprintData.localeIdentifier;
        instance.merchant = fingerprintData.merchant;
        instance.mobileCountryCode = fingerprintData.mobileCountryCode;
        instance.mobileNetworkCode = fingerprintData.mobileNetworkCode;
        instance.preferredLanguage = fingerprintData.preferredLanguage;
        instance.radioAccessTech = fingerprintData.radioAccessTech;
        instance.timezone = fingerprintData.timezone;
        instance.sdkBuild = fingerprintData.sdkBuild;
        instance.sdkVersion = fingerprintData.sdkVersion;
        // Same pairing in reverse, so a DAO-to-model-to-DAO pass carries all twenty-one fields.
        instance.UUID = fingerprintData.uuid;
        return instance;
    }
}
