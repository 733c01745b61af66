/*
 * Carries device, network, locale, app and SDK build details as plain public fields, all of them
 * strings except isTwitterInstalled.
 */
package com.zentano.sdk.model.dao;

/**
 * Device and app details sent as the user's device fingerprint.
 */
public class FingerprintDAO {

    public String androidBrand;
    public String androidManufactured;
    public String androidModel;
    public String androidOS;
    public String androidOSVersion;
    public String appBuild;
    public String applicationId;
    public String appVersion;
    public String carrierName;
    public String deviceId;
    /**
     * A primitive boolean, so an unset value reads as false rather than null.
     */
    public boolean isTwitterInstalled;
    public String localeIdentifier;
    public String merchant;
    public String mobileCountryCode;
    public String mobileNetworkCode;
    public String preferredLanguage;
    public String radioAccessTech;
    public String timezone;
    public String sdkBuild;
    public String sdkVersion;
    public String UUID;
}
