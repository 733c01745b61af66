/*
 * Turns the base input's EditText into a card number field. It adds a card format watcher, accepts
 * digit keys only, shows a numeric keyboard and sets the IME action to Next. setCardNumberListener
 * adds a second watcher that picks the brand icon from the first character, tints the icon white
 * and switches fonts between the empty and filled states. It reports the number and whether it is
 * 16 characters long to the caller.
 */
package io.cex.ui.components

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

class CardInput @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CInput(context, attrs, defStyleAttr) {

    /**
     * The !! makes construction throw if the font resource cannot be loaded.
     */
    private val cardFont = ResourcesCompat.getFont(context, R.font.card)!!
    private val normalFont = ResourcesCompat.getFont(context, R.font.open_sans)!!

    init {
        val input = findViewById<EditText>(R.id.viInput)
        input.addTextChangedListener(CreditCardFormatTextWatcher(input))
        input.keyListener = DigitsKeyListener.getInstance("01234567890")
        input.inputType = InputType.TYPE_CLASS_NUMBER
        input.imeOptions = EditorInfo.IME_ACTION_NEXT
    }

    /**
     * Each call adds a new watcher, so calling this twice runs the action twice for every edit.
     */
    fun setCardNumberListener(action: (String, Boolean) -> Unit) {
        findViewById<EditText>(R.id.viInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val number = s.toString()
                // If the text is non-empty and CardUtils.onlyNumbers rejects it, the edit is
                // ignored: the icon is not updated and the action is not called. Empty text still
                // goes on, so clearing the field reports ("", false).
                if (number.isNotEmpty()) if (!CardUtils.onlyNumbers(number)) return

                // The icon is chosen only when exactly one character is present. A leading "4"
                // selects the Visa icon and any other character selects the other brand icon.
                if (s.length == 1) {
                    setIcon(if (findViewById<EditText>(R.id.viInput).text.isNotBlank()) {
                        getIcon(if (number.isVisaCard()) R.drawable.ic_color_visa_24 else R.drawable.ic_color_mc_24)
                    } else {
                        getIcon(R.drawable.ic_blue_card_manager)
                    })
                }
                val tint = resources.getColorCompat(R.color.white)
                var wrappedDrawable = getIcon()!!
                // Mutating the wrapped drawable keeps the white tint from spreading to other users
                // of the same drawable resource.
                wrappedDrawable = DrawableCompat.wrap(wrappedDrawable).mutate()
                DrawableCompat.setTint(wrappedDrawable, tint)
                findViewById<ImageView>(R.id.viIcon).setImageDrawable(wrappedDrawable)
                // The second argument is true only when the text is exactly 16 characters long.
                action(number,number.length == 16)
            }

            override fun beforeTextChanged(cs: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
                if (cs.isNotEmpty())
                    // The card font is used only while the field has text. The hint or empty state
                    // falls back to the normal font, and both are bold.
                    findViewById<EditText>(R.id.viInput).setTypeface(cardFont, Typeface.BOLD)
                else {
                    findViewById<EditText>(R.id.viInput).setTypeface(normalFont, Typeface.BOLD)
                }
            }
        })
    }

    private fun String.isVisaCard() = this.startsWith("4")
    fun getIcon(resId: Int): Drawable {
        // The drawable is loaded without a theme, and !! throws if the resource cannot be
        // resolved.
        return ResourcesCompat.getDrawable(resources, resId, null)!!
    }
}
