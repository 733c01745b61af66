/*
 * Realm-stored withdrawal defaults, mapped by from() into a WithdrawalDefault whose fields are
 * never null.
 */
package io.cex.cex.models

import io.realm.RealmObject

open class WithdrawalDefaultDTO(var provider: String? = null, var instrumentId: String? = null, var preselectCardRequired: Boolean? = null, var limit: CardLimitDTO? = null, var commission: WithdrawalCommissionDTO? = null) : RealmObject() {
    fun from(): WithdrawalDefault {
        // Each null field gets a fallback: empty strings, false, a zero CardLimit, or a zero
        // service and a zero provider commission.
        return WithdrawalDefault(provider ?: "", instrumentId ?: "", preselectCardRequired
                ?: false, limit?.from()
                ?: CardLimit(0f, 0f), commission?.from() ?: WithdrawalCommission(Commission("", "0.0", "0.00", 0f), Commission("", "0.0", "0.00", 0f)))
    }
}
