/*
 * Exposes the mask and hide-zero check boxes of a balance screen; WalletFragment implements it.
 */
package io.cex.cex.ui.finance

import android.widget.CheckBox

interface IBalanceDashboard {
    val maskCheckBox: CheckBox
    val zeroCheckBox: CheckBox
}
