package io.cex.ui.components

import android.content.Context
import android.util.AttributeSet

/**
 * The UI module's tab strip, built on Material's TabLayout.
 */
class TabLayout : com.google.android.material.tabs.TabLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
