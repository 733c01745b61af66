/*
 * Sends soft-keyboard text for a PasswordPointsView into that view's passwordHolder, then lets the
 * view react to the new contents.
 */
package io.cex.cex.ui.views

import android.text.Editable
import android.view.inputmethod.BaseInputConnection

class InputConnection(val targetPointsView: PasswordPointsView, fullEditor: Boolean)
    : BaseInputConnection(targetPointsView, fullEditor) {
    override fun getEditable(): Editable = targetPointsView.passwordHolder

    /**
     * super writes into the Editable returned above, so textChanged sees the updated holder.
     */
    override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
        val commitText = super.commitText(text, newCursorPosition)
        targetPointsView.textChanged()
        return commitText
    }
}
