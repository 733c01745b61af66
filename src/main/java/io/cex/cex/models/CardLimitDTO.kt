/*
 * Realm-stored limits with nullable bounds, converted to CardLimit on demand.
 */
package io.cex.cex.models

import io.realm.RealmObject

open class CardLimitDTO(var min: Float? = null, var max: Float? = null): RealmObject() {
    fun from(): CardLimit {
        // A missing bound becomes -1, so a null min with max 500 gives CardLimit(-1, 500).
        return CardLimit(min?:-1F, max?:-1F)
    }
}
