package io.cex.cex.models.auth

import com.google.gson.annotations.SerializedName
import io.cex.cex.ui.profile.Profile

/**
 * A login saved by older versions (the scanned QR's profile JSON).
 */
class QR(
    @SerializedName("user_id") val userId: String,
    val key: String,
    val secret: String,
    val h: String?,
    val p: String?
) {
    /**
     * A new Profile with the same id, keys, host and port; environment and passcode are left unset.
     */
    fun extractPureCore(): Profile = Profile(userId, key, secret, h, p)
}
