/*
 * A keypad inflated from layout_keyboard whose key presses edit a PasswordHolder. The back key
 * removes the last entry, the finger key shows a toast, and any other key appends its button text.
 * init applies the fingerprint visibility, starts its animation, then attaches one shared click
 * listener to every leaf view. With no holder set, digit and back presses do nothing.
 */
package io.cex.ui.components

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.Toast
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import kotlin.properties.Delegates

class PassCodeView(context: Context?, attrs: AttributeSet?) : TableLayout(context, attrs) {

    /**
     * Every clickable leaf other than back and finger must be a Button, or the cast fails.
     */
    private val onClickListener = OnClickListener { view ->
        when (view.id) {
            R.id.back -> passwordHolder?.removeLast()
            R.id.finger -> Toast.makeText(context, "Touch the finger sensor", Toast.LENGTH_SHORT).show()
            else -> passwordHolder?.add(((view as Button).text).toString())
        }
    }

    var passwordHolder: PasswordHolder? = null
    @JvmName("setPasswordHolderOf") fun setPasswordHolder(holder: PasswordHolder?) { passwordHolder = holder }
    var showFingerPrint: Boolean by Delegates.observable(false) { _, _, newValue ->
        findViewById<View>(R.id.finger).visibility = if (newValue) VISIBLE else GONE
    }

    init {

        inflate(context, R.layout.layout_keyboard, this)
        isStretchAllColumns = true

        // Assigning explicitly runs the observer, so the finger key starts hidden. Inflation must
        // come first.
        showFingerPrint = false

        findViewById<ImageView>(R.id.finger).setImageDrawable(
            AnimatedVectorDrawableCompat.create(context!!, R.drawable.finger_animation)
        )

        val iconFingerPrint = findViewById<ImageView>(R.id.finger).drawable
        (iconFingerPrint as Animatable).start()

        applyListeners(this)
    }

    private fun applyListeners(view: ViewGroup) {
        for (i in 0 until view.childCount) {
            val v = view.getChildAt(i)
            if (v is ViewGroup) applyListeners(v)
            else v.setOnClickListener(onClickListener)
        }
    }

    /**
     * Clearing does not call onPasswordChanged, so listeners are not told the code became empty.
     */
    fun clear() {
        passwordHolder?.clear()
    }
}
