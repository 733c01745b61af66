/*
 * Stores a BundleLimitMap in Realm as a single JSON string and turns it back into a map with Gson.
 * getBundleLimitString builds a new instance from a map and leaves this one unchanged. Two
 * instances are equal when their JSON strings are equal, or when both are null.
 */
package io.cex.cex.models.bundles

import com.google.gson.Gson
import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class BundleLimitString(var value: String? = null) : RealmModel {

    fun getBundleLimitMap(): BundleLimitMap? {
        return Gson().fromJson(value, BundleLimitMap::class.java)
    }

    fun getBundleLimitString(bundleLimitMap: BundleLimitMap): BundleLimitString {
        return BundleLimitString(value = Gson().toJson(bundleLimitMap))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing classes rather than using instanceof means a subclass is never equal to this
        // class.
        if (other == null || javaClass != other.javaClass) return false

        val that = other as BundleLimitString?

        return if (value != null) value == that!!.value else that!!.value == null
    }

    override fun hashCode(): Int {
        return if (value != null) value!!.hashCode() else 0
    }
}
