/*
 * Collects up to size key entries and reports the joined string and whether it is full after each
 * add or removal that changes them. With size 4, the fourth add reports true and later adds are
 * ignored.
 */
package io.cex.ui.components

import android.text.TextUtils

class PasswordHolder(
    val size: Int,
    var onPasswordChanged: (password: String, isFulled: Boolean) -> Unit
) {
    private val passcode: ArrayList<String> = ArrayList(size)

    fun add(s: String) {
        if (passcode.size < size) {
            passcode.add(s)
            onPasswordChanged(TextUtils.join("", passcode), passcode.size == size)
        }
    }

    fun removeLast() {
        if (passcode.isNotEmpty()) {
            passcode.removeAt(passcode.size - 1)
            onPasswordChanged(TextUtils.join("", passcode), passcode.size == size)
        }
    }

    fun clear() = passcode.clear()

}
