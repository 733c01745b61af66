/*
 * Centers its children, inflates view_add_address into itself and labels the addAddress button
 * from a string resource.
 */
package io.cex.cex.ui.io.withdrawal

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import io.cex.cex.R
import io.cex.cex.ui.utils.valueString

/**
 * First page of the withdrawal address pager, holding the addAddress button.
 */
class AddAddressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        // The lookup below needs this first, because the button exists only after the layout is
        // inflated into this view.
        inflate(context, R.layout.view_add_address, this)
        findViewById<Button>(R.id.addAddress).text = R.string.add_address.valueString()
    }
}
