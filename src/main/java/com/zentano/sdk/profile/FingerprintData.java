/*
 * Collects device, network, locale, app and SDK details as mutable public fields that are assigned
 * one by one after construction. Any string field not assigned stays null.
 */
package com.zentano.sdk.profile;

import java.io.Serializable;

/**
 * Details of the device and app that identify the user's device.
 */
public class FingerprintData implements Serializable {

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
     * The only non-string field, so it reads false rather than null when never assigned.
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
    public String uuid;
}
