/*
 * Gives every registration-step fragment an injected flow field. It also defines the step indices
 * used as pager positions and as NEXT_STEP payloads.
 */
package io.cex.cex.ui.card.manager

import io.cex.cex.ui.BaseFragment

import javax.inject.Inject

open class BaseRegistrationCardFragment : BaseFragment() {
    @Inject lateinit var flow: RxRegistrationFlow
}

val ADD_CARD = 0
val UPLOAD_PHOTO = 1
val CVV_CONFIRMATION = 2
val VERIFICATION_CHARGE = 3
val SUCCESS = 4
val USER_VERIFICATION = 5
