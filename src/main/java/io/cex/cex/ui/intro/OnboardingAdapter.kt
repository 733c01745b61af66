/*
 * Supplies the six onboarding slides to the ViewPager, each built from its own layout through
 * getSliderFragment.
 */
package io.cex.cex.ui.intro

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import io.cex.cex.R

class OnboardingAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * All six fragments are created once, when the adapter is built. getItem returns these same
     * instances, and the page count is the array size.
     */
    private val fragments = arrayOf(getSliderFragment(R.layout.fragment_slide_fragment1),
            getSliderFragment(R.layout.fragment_slide_fragment2),
            getSliderFragment(R.layout.fragment_slide_fragment3),
            getSliderFragment(R.layout.fragment_slide_fragment4),
            getSliderFragment(R.layout.fragment_slide_fragment5),
            getSliderFragment(R.layout.fragment_slide_fragment6))

    override fun getItem(pos: Int): Fragment = fragments[pos]

    override fun getCount() = fragments.size

}
