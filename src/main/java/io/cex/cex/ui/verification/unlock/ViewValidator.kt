/*
 * Acts as an RxJava predicate that lets an event through only when the terms box is checked and a
 * country is set. On failure it shows an error and returns false. The passed view itself is never
 * inspected.
 */
package io.cex.cex.ui.verification.unlock

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import io.cex.cex.R
import io.cex.cex.models.registration.UserLocation
import io.cex.cex.ui.utils.valueString
import io.cex.ui.components.notifyError
import io.reactivex.functions.Predicate

class ViewValidator(
    private val userLocation: UserLocation?,
    private val termsCheckBox: CheckBox,
    private val activity: Activity)
    : Predicate<View> {

    override fun test(t: View): Boolean {
        return when {
            // Terms are checked first, so only the first failing rule shows an error. Setting
            // isActivated marks the box visually.
            !termsCheckBox.isChecked -> {
                termsCheckBox.isActivated = true
                activity.notifyError(R.string.toast_accept_terms.valueString())
                false
            }
            // A null location, a null country or an empty country all fail here.
            userLocation?.country.isNullOrEmpty() -> {
                activity.notifyError(R.string.error_empty_field.valueString())
                false
            }
            else -> true
        }
    }
}
