/*
 * Stores the fokBundles payload in Realm as raw JSON, with equality and hash based on that text.
 */
package io.cex.cex.models.bundles

import com.google.gson.Gson
import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class BundleString(var value: String? = null): RealmModel {

    /**
     * Gson parses the whole stored string into a map keyed by field or currency code.
     */
    fun getFokBundlesMap(): FokBundlesMap {
        return Gson().fromJson(value, FokBundlesMap::class.java)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val that = other as BundleString?

        return if (value != null) value == that!!.value else that!!.value == null
    }

    override fun hashCode(): Int {
        return if (value != null) value!!.hashCode() else 0
    }
}
