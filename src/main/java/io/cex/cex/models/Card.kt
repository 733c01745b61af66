/*
 * Holds one card record for Java serialization: brand, holder, number and expiry, four mistake
 * flags, the request and amount details, and nested Info, Processing and BinInfo values. Most
 * fields are read-only; only the currency, cvv, extended parameters, processing and BIN info can
 * be reassigned.
 */
package io.cex.cex.models

import java.io.Serializable

/**
 * As a data class, its equals and hashCode cover every constructor field, including the
 * reassignable ones. Changing cvv changes the hash of a Card already stored in a hash set.
 * Serializing a Card also writes Info, Processing and BinInfo, which must be Serializable too.
 */
data class Card(val userRegisteredEmail: String,
                val cardType : CardType,
                val holderName : String,
                val cardNumber : String,
                val cardMistakeTypeCheckbox : Boolean,
                val cardMistakeHolderCheckbox : Boolean,
                val cardMistakeNumberCheckbox : Boolean,
                val cardMistakeExpirationDateCheckbox : Boolean,
                val status: String,
                val fullName: String,
                val userRequestIp: String,
                val mid: String,
                val csEnteredAmount: Int,
                val csRequestedAmount: String?,
                var csCurrency: String,
                val csAction: String,
                val isCsDeposited: Boolean,
                val type: String,
                val info: Info,
                val expMonth: String,
                val expYear: String,
                val dossierId: String,
                val isDepositAllowed: Boolean,
                val isWithdrawalAllowed: Boolean,
                var cvv: String?,
                var extendedParameters: String,
                var processing: Processing,
                var binInfo: BinInfo) : Serializable
