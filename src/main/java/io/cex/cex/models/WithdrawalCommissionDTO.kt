/*
 * Realm-stored form of WithdrawalCommission, converted into the model by from().
 */
package io.cex.cex.models

import io.realm.RealmObject

open class WithdrawalCommissionDTO(var service: CommissionDTO? = null, var provider: CommissionDTO? = null) : RealmObject() {
    fun from() : WithdrawalCommission {
        return WithdrawalCommission(service = service?.from(),
                provider = provider?.from() ?: Commission("", "0.0", "0.00", 0f))
    }
}
