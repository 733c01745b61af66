/*
 * Request body for the "generate_mobile_key" action.
 */
package io.cex.cex.models.registration

import android.os.Build

import com.google.gson.annotations.SerializedName

/**
 * The device_id field defaults to Build.DEVICE and activate2fa defaults to true; sid and code may
 * be null.
 */
class GenerateMobileKeyRequestObject(val sid: String?,
                                     val code: String?,
                                     @SerializedName("device_id") val id: String = Build.DEVICE,
                                     val activate2fa: Boolean = true,
                                     val e: String = "generate_mobile_key")
