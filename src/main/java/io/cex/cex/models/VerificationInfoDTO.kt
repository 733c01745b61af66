/*
 * Realm record of verification details, keyed by currency, whose nullable fields are turned by
 * from into a non-null VerificationInfo.
 */
package io.cex.cex.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class VerificationInfoDTO(
		@PrimaryKey
		var currency: String? = null,
		var maxCards: Int? = null,
		var provider: String? = null,
		var instrumentId: String? = null,
		var limit: CardLimitDTO? = null,
		var isVerified: Boolean? = null,
		var cards: RealmList<CardDTO>? = null
) : RealmObject() {

	fun from(): VerificationInfo {
		val currency = this.currency ?: ""
		val maxCards = this.maxCards ?: 0
		val provider = this.provider ?: ""
		val instrumentId = this.instrumentId ?: ""
		// A missing limit becomes CardLimit(-1f, -1f), unlike the zero limits ProcessingDataDTO
		// uses.
		val limit = this.limit?.from() ?: CardLimit(-1f, -1f)
		val isVerified = this.isVerified ?: false
		// Null cards yield an empty ArrayList.
		val cards = this.cards?.map { card -> card.from() } as? ArrayList<Card> ?: ArrayList()

		return VerificationInfo(currency, maxCards, provider, instrumentId, limit, isVerified, cards)
	}
}
