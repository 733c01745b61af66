package io.cex.cex.ui.card.manager

import io.cex.cex.ui.BaseFragment

import javax.inject.Inject

/**
 * Step fragments share one injected flow; reading it before injection throws.
 */
open class BaseRegistrationCardFragment : BaseFragment() {
    @Inject lateinit var flow: RxRegistrationFlow
}
