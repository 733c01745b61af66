/*
 * Card brands; the constants are lowercase, so name() returns lowercase text.
 */
package io.cex.cex.models

enum class CardType {
    mastercard, visa, none
}
