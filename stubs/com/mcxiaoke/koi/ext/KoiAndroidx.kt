// Stand-in for koi core members the app uses that koi 0.5.4 lacks (properties, and androidx Fragment receivers
// where 0.5.4 only has android.support ones).
package com.mcxiaoke.koi.ext

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.Fragment

/** The activity this view's context belongs to, found through context wrappers. */
val View.activity: Activity
    get() {
        var c: Context = context
        while (c !is Activity) {
            c = (c as? ContextWrapper)?.baseContext ?: throw IllegalStateException("View is not in an activity")
        }
        return c
    }

val Fragment.app: Application
    get() = requireActivity().application

fun Fragment.finish(): Unit? = activity?.finish()

fun Fragment.dpToPx(dp: Int): Int = requireContext().dpToPx(dp)

fun Fragment.pxToDp(px: Int): Int = requireContext().pxToDp(px)
