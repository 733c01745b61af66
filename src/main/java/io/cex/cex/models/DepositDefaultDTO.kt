/*
 * Realm-stored, all-nullable form of DepositDefault that nests a CardLimitDTO and a CommissionDTO;
 * from() builds the plain model, so callers receive non-null values.
 */
package io.cex.cex.models

import io.realm.RealmObject

/**
 * Because every parameter defaults to null, Kotlin also emits a no-argument constructor, which
 * Realm needs to create instances.
 */
open class DepositDefaultDTO(
    provider: String? = null,
    instrumentId: String? = null,
    preselectCardRequired: Boolean? = null,
    cvvIsRequired: Boolean? = null,
    limit: CardLimitDTO? = null,
    commission: CommissionDTO? = null
): RealmObject() {
    var provider: String?
    var instrumentId: String?
    var preselectCardRequired: Boolean?
    var cvvIsRequired: Boolean?
    var limit: CardLimitDTO?
    var commission: CommissionDTO?

    init {
        this.provider = provider
        this.instrumentId = instrumentId
        this.preselectCardRequired = preselectCardRequired
        this.cvvIsRequired = cvvIsRequired
        this.limit = limit
        this.commission = commission
    }

    /**
     * A missing CVV flag becomes true while the other missing boolean becomes false; a missing
     * commission gets a fixed part of "0.00", whereas CommissionDTO.from() uses "0.0" for a null
     * one.
     */
    fun from() =
        DepositDefault(
            this.provider ?: "",
            this.instrumentId ?: "",
            this.preselectCardRequired ?: false,
            this.cvvIsRequired ?: true,
            limit?.from() ?: CardLimit(0f, 0f),
            commission?.from() ?: Commission("", "0.0", "0.00", 0f)
        )
}
