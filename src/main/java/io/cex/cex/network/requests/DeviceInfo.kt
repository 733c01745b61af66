/*
 * Device brand, OS release and model, each taken from android.os.Build unless passed in.
 */
package io.cex.cex.network.requests

import android.os.Build

class DeviceInfo(
    val brand: String = Build.BRAND,
    val release: String = Build.VERSION.RELEASE,
    val model: String = Build.MODEL,
)
