/*
 * Adds a device id, client OS, a device info map and an e value to the authentication fields. Gson
 * writes three of these under snake_case names through SerializedName.
 */
package io.cex.cex.network.requests.auth;

import com.google.gson.annotations.SerializedName;

import io.cex.cex.models.UserCredentials;

import java.util.Map;

public class MobileRequestObject extends BaseAuthRequestObject {
    @SerializedName("device_id")
    private String deviceId;
    /**
     * This field has no annotation, so Gson uses the field name e as its JSON key.
     */
    private String e;
    @SerializedName("client_os")
    private String clientOs;
    @SerializedName("device_info")
    private Map<String, String> deviceInfo;

    public MobileRequestObject(UserCredentials userCredentials, String deviceId, String e, String clientOs, Map<String, String> deviceInfo) {
        super(userCredentials);
        this.deviceId = deviceId;
        this.e = e;
        this.clientOs = clientOs;
        this.deviceInfo = deviceInfo;
    }
}
