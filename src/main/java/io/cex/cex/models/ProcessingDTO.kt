/*
 * Stores processing settings as a Realm object whose withdrawal and deposit parts Gson fills by
 * name, and converts it into the Serializable Processing model. The from method calls each part's
 * own from when it is present. Otherwise it builds a placeholder ProcessingData with empty
 * provider and instrument ids, zero card limits, zero commissions and cvvIsRequired true. A null
 * extendedParameters becomes an empty string.
 */
package io.cex.cex.models

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * Realm needs an open class with a no-argument constructor, which the all-default parameters
 * supply. The two fallback blocks in from are written out separately but hold the same values, so
 * a missing withdrawal and a missing deposit give equal defaults; editing one block leaves the
 * other unchanged.
 */
open class ProcessingDTO(

    @SerializedName("withdrawal")
    var withdrawal: ProcessingDataDTO? = null,

    @SerializedName("deposit")
    var deposit: ProcessingDataDTO? = null,

    var extendedParameters: String? = null
) : RealmObject() {

    /**
     * Processing from the stored DTO objects, with empty defaults for missing parts
     */
    fun from(): Processing =
        Processing(
            withdrawal?.from() ?: ProcessingData(
                default = DepositDefault(
                    provider = "",
                    instrumentId = "",
                    preselectCardRequired = false,
                    cvvIsRequired = true,
                    limit = CardLimit(
                        min = 0f,
                        max = 0f
                    ),
                    commission = Commission("", "0.0", "0.00", 0f)
                ),
                premium = WithdrawalDefault(
                    provider = "",
                    instrumentId = "",
                    preselectCardRequired = false,
                    limit = CardLimit(
                        min = 0f,
                        max = 0f
                    ),
                    commission = WithdrawalCommission(
                        service = Commission("", "0.0", "0.00", 0f),
                        provider = Commission("", "0.0", "0.00", 0f)
                    )

                )
            ),
            deposit?.from() ?: ProcessingData(
                default = DepositDefault(
                    provider = "", instrumentId = "",
                    preselectCardRequired = false, cvvIsRequired = true, limit = CardLimit(
                        min = 0f,
                        max = 0f
                    ), commission = Commission("", "0.0", "0.00", 0f)
                ),
                premium = WithdrawalDefault(
                    provider = "", instrumentId = "",
                    preselectCardRequired = false, limit = CardLimit(
                        min = 0f,
                        max = 0f
                    ), commission = WithdrawalCommission(
                        service = Commission("", "0.0", "0.00", 0f),
                        provider = Commission("", "0.0", "0.00", 0f)
                    )
                )
            ),
            extendedParameters.orEmpty()
        )

}
