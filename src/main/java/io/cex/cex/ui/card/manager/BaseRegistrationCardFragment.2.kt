package io.cex.cex.ui.card.manager

/**
 * Registration step codes, sent as the "step" extra to AddCardActivity.
 */
val ADD_CARD = 0
val UPLOAD_PHOTO = 1
val CVV_CONFIRMATION = 2
val VERIFICATION_CHARGE = 3
val SUCCESS = 4
val USER_VERIFICATION = 5
