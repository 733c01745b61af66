/*
 * Realm-stored form of Commission with every field nullable; from() turns it into the plain model
 * by replacing each missing field with a default.
 */
package io.cex.cex.models

import io.realm.RealmObject

open class CommissionDTO(
    formula: String? = null,
    percent: String? = null,
    fixed: String? = null,
    min: Float? = null
): RealmObject() {
    var formula: String?
    var percent: String?
    var fixed: String?
    var min: Float?

    init {
        this.formula = formula
        this.percent = percent
        this.fixed = fixed
        this.min = min
    }

    /**
     * A null formula becomes an empty string, a null percent or fixed part becomes "0.0", and a
     * null minimum becomes 0.
     */
    fun from() =
        Commission(
            this.formula ?: "",
            this.percent ?: "0.0",
            this.fixed ?: "0.0",
            this.min ?: 0f
        )
}
