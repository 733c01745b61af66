/*
 * Open base class holding the device id, OS name and nested device details. Gson writes these
 * under the keys device_id, client_os and device_info, so subclasses such as the login request
 * carry them too.
 */
package io.cex.cex.network.requests

import android.os.Build

import com.google.gson.annotations.SerializedName

open class DeviceInfoObject(
    @SerializedName("device_id")
    val deviceID: String = Build.DEVICE,
    @SerializedName("client_os")
    val os: String = "Android",
    @SerializedName("device_info")
    val info: DeviceInfo = DeviceInfo()
)
