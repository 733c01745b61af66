/*
 * Orders cards by their rank in `CardProviderImpl.prior`, lower first. Statuses without a rank
 * compare as null and come first.
 */
package io.cex.cex.controllers.impl

import io.cex.cex.models.Card
import kotlin.comparisons.compareValues

internal class PriorComparator(
        private val impl: CardProviderImpl
) : Comparator<Card> {
    override fun compare(o1: Card, o2: Card): Int {
        val o1Num = impl.prior[o1.status]
        val o2Num = impl.prior[o2.status]

        return compareValues(o1Num, o2Num)
    }
}
