/*
 * Non-null verification details for one currency; currency and cards stay mutable after
 * construction.
 */
package io.cex.cex.models

import java.util.ArrayList

class VerificationInfo(
		var currency: String,
		val maxCards: Int,
		val provider: String,
		val instrumentId: String,
		val limit: CardLimit,
		val isVerified: Boolean,
		var cards: ArrayList<Card>
)
