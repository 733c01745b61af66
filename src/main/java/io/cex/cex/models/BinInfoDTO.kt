/*
 * Realm-stored form of BinInfo, and from() converts it, turning a null country code into an empty
 * string.
 */
package io.cex.cex.models

import io.realm.RealmObject

open class BinInfoDTO(countryISO: String? = null) : RealmObject() {
    var countryISO: String? = countryISO

    fun from(): BinInfo {
        return BinInfo(countryISO ?: "")
    }
}
