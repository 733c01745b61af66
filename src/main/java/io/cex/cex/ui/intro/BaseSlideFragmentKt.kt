/*
 * Creates a BaseSlideFragment whose arguments hold the layout id under the "layoutID" key that its
 * onCreateView reads.
 */
@file:JvmName("BaseSlideFragmentKt")

package io.cex.cex.ui.intro

import android.os.Bundle

fun getSliderFragment(layoutId: Int): BaseSlideFragment {
    return BaseSlideFragment().also { frag ->
        val bundle = Bundle().also {
            it.putInt("layoutID", layoutId)
        }
        frag.arguments = bundle
    }
}
