/*
 * Base for the pin screens that keeps the host activity as its WpcNavigator from attach onward.
 */
package io.cex.cex.ui.io.withdrawal.wpc

import android.content.Context

import io.cex.cex.ui.BaseFragment

import kotlin.properties.Delegates

open class BaseWpcFragment : BaseFragment() {

    protected var wpcNavigator: WpcNavigator by Delegates.notNull()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement WpcNavigator.
        wpcNavigator = context as WpcNavigator
    }

}
