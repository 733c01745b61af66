/*
 * Lists, for each currency whose deposit needs a second address field, the string resource ids the
 * screen shows: symbol, two addresses, five info lines and the second field's name. Two flags set
 * whether that second field is mandatory and whether it accepts only digits. The enum and its two
 * address fields are marked deprecated.
 */
package io.cex.cex.ui.io.deposit

import io.cex.cex.R

@Deprecated("redesign")
enum class CurrencyWithConfirm(
        val symbol: Int,
        @Deprecated("wrong implementation. need to remove") val address: Int,
        @Deprecated("wrong implementation. need to remove") val address2: Int,
        val info1: Int,
        val info2: Int,
        val info3: Int,
        val info4: Int,
        val info5: Int,
        val address2name: Int,
        val mandatoryAddress2: Boolean,
        val onlyNumbersAddress2: Boolean
) {
    /**
     * XRP is the only entry with onlyNumbersAddress2 set, so its second field takes digits only.
     */
    XRP (R.string.xrp_deposit_symbol, R.string.xrp_deposit_address, R.string.xrp_deposit_address2, R.string.xrp_deposit_info_1,
            R.string.xrp_deposit_info_2, R.string.xrp_deposit_info_3, R.string.xrp_deposit_info_4, R.string.xrp_deposit_info_5,
            R.string.xrp_deposit_address2_name, true, true),
    /**
     * XLM is the only entry whose second address is optional.
     */
    XLM (R.string.xlm_deposit_symbol, R.string.xlm_deposit_address, R.string.xlm_deposit_address2, R.string.xlm_deposit_info_1,
            R.string.xlm_deposit_info_2, R.string.xlm_deposit_info_3, R.string.xlm_deposit_info_4, R.string.xlm_deposit_info_5,
            R.string.xlm_deposit_address2_name, false, false),
    ATOM (R.string.atom_deposit_symbol, R.string.atom_deposit_address, R.string.atom_deposit_address2, R.string.atom_deposit_info_1,
            R.string.atom_deposit_info_2, R.string.atom_deposit_info_3, R.string.atom_deposit_info_4, R.string.atom_deposit_info_5,
            R.string.atom_deposit_address2_name, true, false),
    KAVA (R.string.kava_deposit_symbol, R.string.kava_deposit_address, R.string.kava_deposit_address2, R.string.kava_deposit_info_1,
            R.string.kava_deposit_info_2, R.string.kava_deposit_info_3, R.string.kava_deposit_info_4, R.string.kava_deposit_info_5,
            R.string.kava_deposit_address2_name, true, false),
    TON (R.string.ton_deposit_symbol, R.string.ton_deposit_address, R.string.ton_deposit_address2, R.string.ton_deposit_info_1,
            R.string.ton_deposit_info_2, R.string.ton_deposit_info_3, R.string.ton_deposit_info_4, R.string.ton_deposit_info_5,
            R.string.ton_deposit_address2_name, true, false),
    /**
     * EDGT and MINA use the shared "_common" info and second-field name strings instead of
     * per-currency ones.
     */
    EDGT(R.string.edgt_deposit_symbol, R.string.edgt_deposit_address, R.string.edgt_deposit_address2, R.string.deposit_info_common,
            R.string.deposit_info_2_common, R.string.deposit_info_3_common, R.string.deposit_info_4_common,
            R.string.deposit_info_5_common, R.string.deposit_address2_name_common, true, false),
    MINA(R.string.edgt_deposit_symbol, R.string.mina_deposit_address, R.string.mina_deposit_address2, R.string.deposit_info_common,
            R.string.deposit_info_2_common, R.string.deposit_info_3_common, R.string.deposit_info_4_common,
            R.string.deposit_info_5_common, R.string.deposit_address2_name_common, true, false)
}
