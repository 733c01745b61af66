package io.cex.cex.ui.card.manager.steps

import java.util.Calendar

/**
 * Takes a two-digit year: "25" becomes 2025 and passes while the current year is 2025 or earlier.
 * Input that is not a number throws.
 */
fun yearValidator(number: String) =
        number.toInt() + 2000 >= Calendar.getInstance().get(Calendar.YEAR)

fun monthValidator(number: String) = number.toInt() < 13

/**
 * The whole text must be word characters, '+' or whitespace.
 */
fun holderValidator(txt: String) = Regex("[\\w+\\s]+").matches(txt)
fun holderValidatorLess2LettersPerWord(txt: String) = txt.split(" ").firstOrNull { it.length < 1 }?.isBlank() ?: true

/**
 * Repeated spaces create empty parts, and those count as words.
 */
fun holderValidatorLess2Words(txt: String)  = listOf(2, 3).contains(txt.trim().split(" ").size)
/**
 * The length check runs first, so empty input never reaches first().
 */
fun cardValidator(txt: String) = txt.length == 16 && listOf('2', '4', '5', '6').contains(txt.first())
