/*
 * Fixed set of steps and outcomes the card-manager flow can report.
 */
package io.cex.cex.ui.card.manager

enum class Event {
    NEXT_STEP, CARD_SUCCESS, CARD_FAIL, CARD_WAIT_FOR_APPROVE, CARD_TIMEOUT, CARD_ACCEPT_DATA, CARD_PENDING_ACCEPT_DATA, NEED_VERIFICATION, SET_TITLE
}
