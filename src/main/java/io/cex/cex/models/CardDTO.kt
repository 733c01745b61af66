/*
 * Holds a payment card record as Gson reads it from JSON and Realm stores it, and turns it into
 * the non-null Card domain model. Every field is nullable so that partial payloads and stored rows
 * load without failing. from() then replaces each null with a fixed default. Nested info,
 * processing and BIN data are read through safe calls, so a branch missing at any depth yields
 * defaults rather than an exception.
 */
package io.cex.cex.models

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Open, and with a default for every constructor parameter, so that Realm can subclass it and
 * Kotlin generates the no-argument constructor Realm uses to create instances. Only cardType is
 * bound to a different JSON name, card_type; the other fields bind by property name. dossierId is
 * the Realm primary key, so it identifies the stored record. The cardMistake flags start as false
 * and the rest start as null, but their types all allow null, so from() guards each one with an
 * elvis default.
 */
open class CardDTO(
        var userRegisteredEmail: String? = null,
        var provider: String? = null,
        @SerializedName("card_type")
        var cardType: String? = null,
        var holderName: String? = null,
        var cardNumber: String? = null,
        var cardMistakeTypeCheckbox: Boolean? = false,
        var cardMistakeHolderCheckbox: Boolean? = false,
        var cardMistakeNumberCheckbox: Boolean? = false,
        var cardMistakeExpirationDateCheckbox: Boolean? = false,
        var status: String? = null,
        var fullName: String? = null,
        var userRequestIp: String? = null,
        var mid: String? = null,
        var csEnteredAmount: Int? = null,
        var csRequestedAmount: String? = null,
        var csCurrency: String? = null,
        var csAction: String? = null,
        var isCsDeposited: Boolean? = null,
        var type: String? = null,
        var info: InfoDTO? = null,
        var expMonth: String? = null,
        var expYear: String? = null,
        @PrimaryKey
        var dossierId: String? = null,
        var isDepositAllowed: Boolean? = null,
        var isWithdrawalAllowed: Boolean? = null,
        var cvv: String? = null,
        var extendedParameters: String? = null,
        var processing: ProcessingDTO? = null,
        var binInfo: BinInfoDTO? = null
) : RealmObject() {


    /**
     * Builds a Card in which each nullable value gets a default: an empty string, false, 0F, or -1
     * for csEnteredAmount. The exceptions are csRequestedAmount and each withdrawal entry's
     * service commission, which pass through as they are, and cvvIsRequired, which defaults to
     * true. cardType must be null or exactly match a CardType constant name, because Enum.valueOf
     * is case-sensitive and throws IllegalArgumentException for any other string; null is looked
     * up as "none". Commission percent and fixed stay strings, with defaults of "0.0" and "0.00".
     * Only countryISO is carried into BinInfo.
     */
    fun from(): Card {

        // Processing receives two nearly identical ProcessingData values plus extendedParameters.
        // In each, default copies the deposit default. premium takes each withdrawal setting from
        // premiumWithdrawal first, then from withdrawal.defaultDeposit, then from a constant. For
        // example, a null premium limit min with a defaultDeposit min of 10F gives 10F, and both
        // null give 0F. The two values differ only in the provider commission. The first falls
        // back to the default commission before Commission("", "0.0", "0.00", 0F), while the
        // second goes straight to that constant. The service commission has no fallback and stays
        // null when premium data lacks it.
        return Card(
                userRegisteredEmail = this.userRegisteredEmail ?: "",
                cardType = CardType.valueOf(this.cardType ?: "none"),
                holderName = this.holderName ?: "",
                cardNumber = this.cardNumber ?: "",
                cardMistakeTypeCheckbox = this.cardMistakeTypeCheckbox ?: false,
                cardMistakeHolderCheckbox = this.cardMistakeHolderCheckbox ?: false,
                cardMistakeNumberCheckbox = this.cardMistakeNumberCheckbox ?: false,
                cardMistakeExpirationDateCheckbox = this.cardMistakeExpirationDateCheckbox ?: false,
                status = this.status ?: "",
                fullName = this.fullName ?: "",
                userRequestIp = this.userRequestIp ?: "",
                mid = this.mid ?: "",
                csEnteredAmount = this.csEnteredAmount ?: -1,
                csRequestedAmount = this.csRequestedAmount,
                csCurrency = this.csCurrency ?: "",
                csAction = this.csAction ?: "",
                isCsDeposited = this.isCsDeposited ?: false,
                type = this.type ?: "",
                info = this.info?.from() ?: Info(false, false, false, false, false, false, ""),
                expMonth = this.expMonth ?: "",
                expYear = this.expYear ?: "",
                dossierId = this.dossierId ?: "",
                isDepositAllowed = this.isDepositAllowed ?: false,
                isWithdrawalAllowed = this.isWithdrawalAllowed ?: false,
                cvv = this.cvv ?: "",
                extendedParameters = this.extendedParameters ?: "",
                processing =  Processing(
                        ProcessingData(
                                default = DepositDefault(
                                        provider = this.processing?.deposit?.defaultDeposit?.provider ?: "",
                                        instrumentId = this.processing?.deposit?.defaultDeposit?.instrumentId ?: "",
                                        preselectCardRequired = this.processing?.deposit?.defaultDeposit?.preselectCardRequired ?: false,
                                        cvvIsRequired = this.processing?.deposit?.defaultDeposit?.cvvIsRequired ?: true,
                                        limit = CardLimit(
                                                min = this.processing?.deposit?.defaultDeposit?.limit?.min ?: 0F,
                                                max = this.processing?.deposit?.defaultDeposit?.limit?.max ?: 0F
                                        ),
                                        commission = Commission(
                                                formula = this.processing?.deposit?.defaultDeposit?.commission?.formula ?: "",
                                                percent = this.processing?.deposit?.defaultDeposit?.commission?.percent
                                                        ?: "0.0",
                                                fixed = this.processing?.deposit?.defaultDeposit?.commission?.fixed
                                                        ?: "0.00",
                                                min = this.processing?.deposit?.defaultDeposit?.commission?.min ?: 0F
                                        )
                                ),
                                // Premium withdrawal settings take precedence over the default ones
                                premium = WithdrawalDefault(
                                        provider = this.processing?.withdrawal?.premiumWithdrawal?.provider
                                                ?: this.processing?.withdrawal?.defaultDeposit?.provider
                                                ?: "",
                                        instrumentId = this.processing?.withdrawal?.premiumWithdrawal?.instrumentId
                                                ?: this.processing?.withdrawal?.defaultDeposit?.instrumentId
                                                ?: "",
                                        preselectCardRequired = this.processing?.withdrawal?.premiumWithdrawal?.preselectCardRequired
                                                ?: this.processing?.withdrawal?.defaultDeposit?.preselectCardRequired
                                                ?: false,
                                        limit = CardLimit(
                                                min = this.processing?.withdrawal?.premiumWithdrawal?.limit?.min
                                                        ?: this.processing?.withdrawal?.defaultDeposit?.limit?.min
                                                        ?: 0F,
                                                max = this.processing?.withdrawal?.premiumWithdrawal?.limit?.max
                                                        ?: this.processing?.withdrawal?.defaultDeposit?.limit?.max
                                                        ?: 0F
                                        ),
                                        commission = WithdrawalCommission(
                                                service = this.processing?.withdrawal?.premiumWithdrawal?.commission?.service?.from(),
                                                provider = this.processing?.withdrawal?.premiumWithdrawal?.commission?.provider?.from()
                                                        ?: this.processing?.withdrawal?.defaultDeposit?.commission?.from()
                                                        ?: Commission("", "0.0", "0.00", 0F)
                                        )
                                )
                        ),
                        ProcessingData(
                                default = DepositDefault(
                                        provider = this.processing?.deposit?.defaultDeposit?.provider ?: "",
                                        instrumentId = this.processing?.deposit?.defaultDeposit?.instrumentId ?: "",
                                        preselectCardRequired = this.processing?.deposit?.defaultDeposit?.preselectCardRequired ?: false,
                                        cvvIsRequired = this.processing?.deposit?.defaultDeposit?.cvvIsRequired ?: true,
                                        limit = CardLimit(
                                                min = this.processing?.deposit?.defaultDeposit?.limit?.min
                                                        ?: 0F,
                                                max = this.processing?.deposit?.defaultDeposit?.limit?.max
                                                        ?: 0F
                                        ),
                                        commission = Commission(
                                                formula = this.processing?.deposit?.defaultDeposit?.commission?.formula
                                                        ?: "",
                                                percent = this.processing?.deposit?.defaultDeposit?.commission?.percent
                                                        ?: "0.0",
                                                fixed = this.processing?.deposit?.defaultDeposit?.commission?.fixed
                                                        ?: "0.00",
                                                min = this.processing?.deposit?.defaultDeposit?.commission?.min
                                                        ?: 0F
                                        )
                                ),
                                premium = WithdrawalDefault(
                                        provider = this.processing?.withdrawal?.premiumWithdrawal?.provider
                                                ?: this.processing?.withdrawal?.defaultDeposit?.provider
                                                ?: "",
                                        instrumentId = this.processing?.withdrawal?.premiumWithdrawal?.instrumentId
                                                ?: this.processing?.withdrawal?.defaultDeposit?.instrumentId
                                                ?: "",
                                        preselectCardRequired = this.processing?.withdrawal?.premiumWithdrawal?.preselectCardRequired
                                                ?: this.processing?.withdrawal?.defaultDeposit?.preselectCardRequired
                                                ?: false,
                                        limit = CardLimit(
                                                min = this.processing?.withdrawal?.premiumWithdrawal?.limit?.min
                                                        ?: this.processing?.withdrawal?.defaultDeposit?.limit?.min
                                                        ?: 0F,
                                                max = this.processing?.withdrawal?.premiumWithdrawal?.limit?.max
                                                        ?: this.processing?.withdrawal?.defaultDeposit?.limit?.max
                                                        ?: 0F
                                        ),
                                        commission = WithdrawalCommission(
                                                service = this.processing?.withdrawal?.premiumWithdrawal?.commission?.service?.from(),
                                                provider = this.processing?.withdrawal?.premiumWithdrawal?.commission?.provider?.from()
                                                        ?: Commission("", "0.0", "0.00", 0F)
                                        )
                                )
                        ),
                        this.extendedParameters ?: ""
                ),
                binInfo = BinInfo(
                        this.binInfo?.countryISO ?: ""
                )
        )
    }

}
