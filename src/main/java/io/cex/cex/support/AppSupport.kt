/*
 * Contract for a support channel covering setup, opening it, screen tracking and the user session.
 */
package io.cex.cex.support

import android.app.Activity
import android.app.Application

interface AppSupport {

    fun init(context: Application)
    fun launchSupport(activity: Activity)

    fun setActiveScreen(tag: String)
    fun clearActiveScreen()

    fun logIn()
    fun logOut()

}
