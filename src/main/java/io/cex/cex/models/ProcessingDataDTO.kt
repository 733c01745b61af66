/*
 * Converts a Realm-stored, Gson-mapped pair of deposit and withdrawal settings into a
 * ProcessingData, substituting fixed placeholder objects for whichever half is missing so callers
 * never receive null parts.
 */
package io.cex.cex.models

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class ProcessingDataDTO(
    @SerializedName("default")
    var defaultDeposit: DepositDefaultDTO? = null,
    @SerializedName("premium")
    var premiumWithdrawal: WithdrawalDefaultDTO? = null
) : RealmObject() {

    /**
     * Each half converts on its own, so a record with only one half still yields the other half as
     * the placeholder.
     */
    fun from(): ProcessingData {
        val deposit = defaultDeposit?.from() ?: DepositDefault(
            "",
            "",
            false,
            true,
            CardLimit(0f, 0f),
            Commission("", "0.0", "0.00", 0f)
        )

        val withdrawal = premiumWithdrawal?.from() ?: WithdrawalDefault(
            "",
            "",
            false,
            CardLimit(0f, 0f),
            WithdrawalCommission(
                Commission("", "0.0", "0.00", 0f),
                Commission("", "0.0", "0.00", 0f)
            )
        )

        return ProcessingData(deposit, withdrawal)
    }
}
