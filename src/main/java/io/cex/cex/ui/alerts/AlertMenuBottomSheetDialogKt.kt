/*
 * Builds the menu dialog with its alert stored under the "alert" key that the dialog reads back.
 */
@file:JvmName("AlertMenuBottomSheetDialogKt")

package io.cex.cex.ui.alerts

import android.os.Bundle

fun instanceOfAlertMenuBottomSheetDialog(alert: Alert): AlertMenuBottomSheetDialog {
    val fragment = AlertMenuBottomSheetDialog()
    val bundle = Bundle()
    bundle.putSerializable("alert", alert)
    fragment.arguments = bundle
    return fragment
}
