/*
 * Hides or shows the soft keyboard through InputMethodManager. The Activity overloads pick a view,
 * and hideKeyboard passes that view's window token on to hide(context, view).
 */
package io.cex.cex.app.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard.
 */
object KeyboardUtils {

    @JvmStatic
    fun hide(context: Context?) {
        val activity = context as? Activity ?: return
        // With nothing focused, the decor view's window token still identifies the activity
        // window.
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        hideKeyboard(view)
    }

    @JvmStatic
    fun hide(context: Context?, view: View) {
        val manager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyBoard(activity: Activity?) {
        hide(activity)
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        hide(view.context, view)
    }

    @JvmStatic
    fun showKeyBoard(view: View?) {
        if (view == null) return
        // Takes focus first, since the input method shows the keyboard for the focused view.
        view.requestFocus()
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
