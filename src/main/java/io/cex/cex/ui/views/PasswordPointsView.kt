/*
 * A PIN entry widget that draws count dot views and gathers typed characters in passwordHolder.
 * Hardware keys arrive through the OnKeyListener, and soft-keyboard text arrives through
 * InputConnection, which edits passwordHolder and then calls textChanged. In both paths the dot at
 * the last character's index is marked selected. When the length reaches count, the callback gets
 * the full string. Delete wipes the whole entry instead of one character, and tapping the view
 * toggles the soft keyboard.
 */
package io.cex.cex.ui.views

import android.content.Context
import android.text.InputType
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import io.cex.cex.R

class PasswordPointsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Comes from the count attribute, defaulting to 4, and changes only through setPinLength.
     */
    var count: Int
        private set

    /**
     * Serves as the IME's Editable through InputConnection.getEditable, so typing on the soft
     * keyboard changes this builder directly.
     */
    val passwordHolder = SpannableStringBuilder()
    private var passwordFilled : ((password: String) -> Unit)? = null

    var enableKeyboard = true

    init {
        orientation = HORIZONTAL
        isFocusable = true
        isFocusableInTouchMode = true
        gravity = Gravity.CENTER
        context.obtainStyledAttributes(attrs, R.styleable.PasswordPointsView, 0, 0).apply {
            count = getInteger(R.styleable.PasswordPointsView_count, 4)
            recycle()
        }
        drawView(count)
        setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                // ENTER is consumed without effect. BACK is passed on so the system can handle it.
                when {
                    keyCode == KeyEvent.KEYCODE_ENTER -> true
                    keyCode == KeyEvent.KEYCODE_BACK -> false
                    keyCode == KeyEvent.KEYCODE_DEL -> {
                        clear()
                        true
                    }
                    else -> {
                        // Input is ignored once the PIN is full, and so are keys with no Unicode
                        // character. With count 4, the third character gives length 3 and selects
                        // dot 2. The fourth selects dot 3 and fires the callback with all four
                        // characters.
                        if (passwordHolder.length != count && event.unicodeChar != 0) {
                            val char = event.unicodeChar.toChar()
                            passwordHolder.append(char)
                            val length = passwordHolder.length
                            select(length - 1)
                            if (length == count) {
                                val result = passwordHolder.toString()
                                passwordFilled?.invoke(result)
                            }
                        }
                        true
                    }
                }
            } else false
        }
    }

    /**
     * If the IME pushed the text past count, the extra is cut off and the method returns without
     * selecting or notifying. With count 4, "12345" becomes "1234".
     */
    fun textChanged() {
        if (passwordHolder.length > count) {
            passwordHolder.delete(count, passwordHolder.length)
            return
        }
        val length = passwordHolder.length
        select(length - 1)
        if (length == count) {
            val result = passwordHolder.toString()
            passwordFilled?.invoke(result)
        }
    }

    fun onPasswordFilledListener(listener: (password: String) -> Unit) {
        this.passwordFilled = listener
    }

    /**
     * This also clears passwordHolder, so changing the PIN length throws away anything already
     * entered.
     */
    private fun drawView(count : Int) {
        this.removeAllViews()
        this.passwordHolder.clear()
        for (i in 0 until count) {
            this.addView(inflate(context, R.layout.view_password_points, null))
        }
    }

    fun setPinLength(count: Int) {
        removeAllViews()
        this.count = count
        drawView(count)
    }

    /**
     * This resets every dot but does not call the filled callback.
     */
    fun clear() {
        passwordHolder.clear()
        (0 until childCount).forEach { getChildAt(it).isSelected = false }
    }

    /**
     * pos has to fall within 0 until childCount.
     */
    fun select(pos: Int) {
        getChildAt(pos).isSelected = true
    }

    fun unselect(pos: Int) {
        getChildAt(pos).isSelected = false
    }

    fun get(pos: Int): View = getChildAt(pos)

    fun password() = passwordHolder

    /**
     * Every touch is consumed. On finger lift the view takes focus and toggles the soft keyboard,
     * unless enableKeyboard is false.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (enableKeyboard && event.action == MotionEvent.ACTION_UP) {
            requestFocus()
            (context.getSystemService(
                    Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
                    InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
        return true
    }

    /**
     * Asks the IME for a number keypad with a Done action, bound to this view's holder.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): android.view.inputmethod.InputConnection {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE
        return InputConnection(this, true)
    }

    /**
     * Returning true lets the IME treat this view as an editor and attach to it.
     */
    override fun onCheckIsTextEditor() = true
}
