/*
 * Holds the price alerts and the 24-hour change alerts as separate lists.
 */
package io.cex.cex.models.registration

data class PcNotifications(var pcLast: ArrayList<AlertPrice>,
                           var pc24Change: ArrayList<Alert24> = ArrayList()) {
    /**
     * Returns the total count of both lists.
     */
    fun size() = pc24Change.size + pcLast.size
}
