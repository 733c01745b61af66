/*
 * A two-option toggle in which the left and right buttons carry opposite activated states. XML
 * attributes set their labels and which side starts active. Tapping the inactive side flips both
 * buttons and tells the listener whether the left one was chosen. Tapping the side that is already
 * active does nothing.
 */
package io.cex.cex.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import kotlinx.android.synthetic.main.view_double_button.view.*

@Deprecated(message = "UNUSED")
class DoubleButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    interface DoubleButtonListener {
        fun onClick(leftClicked: Boolean)
    }

    var listener: DoubleButtonListener? = null

    init {
        inflate(context, R.layout.view_double_button, this)
        val styleable = R.styleable.DoubleButton
        context.obtainStyledAttributes(attrs, styleable, 0, 0).apply {
            btnLeftOption.text = getText(R.styleable.DoubleButton_leftString)
            btnRightOption.text = getText(R.styleable.DoubleButton_rightString)
            // An activeByDefault value of 0, or no value at all, activates the left button; any
            // other value, such as 1, activates the right.
            val leftActive = getInt(R.styleable.DoubleButton_activeByDefault, 0) == 0
            recycle()
            btnLeftOption.isActivated = leftActive
            btnRightOption.isActivated = !leftActive

        }
        // The guard means repeated taps on the already active button neither switch the buttons
        // nor notify the listener.
        btnLeftOption.onClick {
            if (btnRightOption.isActivated) {
                switchButtons()
                listener?.onClick(true)
            }
        }
        btnRightOption.onClick {
            if (btnLeftOption.isActivated) {
                switchButtons()
                listener?.onClick(false)
            }
        }
    }

    // Each flag is toggled on its own, so the two stay opposite only because init sets them
    // opposite.
    fun switchButtons() {
        btnLeftOption.isActivated = !btnLeftOption.isActivated
        btnRightOption.isActivated = !btnRightOption.isActivated
    }

    fun isLeftActivated() = btnLeftOption.isActivated

    // Setting the listener property directly has the same effect.
    fun onDoubleClick(listener: DoubleButtonListener) {
        this.listener = listener
    }
}
