/*
 * Text field paired with an image button that shows a QR-code icon. The hint comes from the
 * android:hint attribute, text reads and writes the inner field, and setAction routes button
 * clicks to a callback. Because the layout takes on its children's states, a focus change in the
 * input reaches drawableStateChanged. That method tints the icon blue while the input is focused
 * and gray otherwise.
 */
package io.cex.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

import kotlinx.android.synthetic.main.view_edit_text_with_button.view.*

class EditTextWithButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // Reads always come from the inner field, so text the user typed is returned even though only
    // the setter stores into the backing field.
    var text: String = ""
        get() = vetwbInput.text.toString()
        set(value) {
            vetwbInput.setText(value)
            field = value
        }

    init {
        View.inflate(context, R.layout.view_edit_text_with_button, this)

        context.obtainStyledAttributes(
                attrs,
                R.styleable.EditTextWithButton,
                defStyleAttr,
                0
        ).let { ta ->
            vetwbInput.hint = ta.getString(R.styleable.EditTextWithButton_android_hint)
            ta.recycle()
        }

        vetwbAction.setImageDrawable(
                ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_blue_qr_code,
                        context.theme
                )
        )

        // Merges child drawable states into this layout's, so focusing the input triggers
        // drawableStateChanged below.
        setAddStatesFromChildren(true)
    }

    fun setAction(action: () -> Unit) {
        vetwbAction.setOnClickListener { action.invoke() }
    }

    override fun drawableStateChanged() {
        if (vetwbInput != null && vetwbInput.isFocused) {
            if (vetwbAction != null) {
                // Wrapping and mutating lets the tint change only this button's drawable, not
                // other drawables loaded from the same resource.
                DrawableCompat.wrap(vetwbAction.drawable)
                        ?.mutate()
                        ?.let {
                            DrawableCompat.setTint(
                                    it,
                                    resources.getColorCompat(R.color.blue_normal)
                            )
                            vetwbAction.setImageDrawable(it)
                        }
            }
        } else {
            if (vetwbAction != null) {
                DrawableCompat.wrap(vetwbAction.drawable)
                        ?.mutate()
                        ?.let {
                            DrawableCompat.setTint(it, resources.getColorCompat(R.color.gray_70))
                            vetwbAction.setImageDrawable(it)
                        }
            }
        }
        super.drawableStateChanged()
    }
}
