package io.cex.ui.components

/**
 * Digit checks and padding for card and timer input.
 */
object CardUtils {

    @JvmStatic
    fun onlyNumbers(text: String): Boolean = text.all { it in '0'..'9' }

    @JvmStatic
    fun getWithLeadingZeros(value: Int, zeros: Int): String = "0".repeat(zeros) + value
}
