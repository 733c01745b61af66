/*
 * Reports changes of the position from getSnapPosition to the optional listener, either on every
 * scroll callback or only when scrolling settles to idle, as chosen by behavior. The last reported
 * position is kept so the same one is not sent twice, and skip suppresses the first checks.
 */
package io.cex.cex.ui.alerts

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * A [RecyclerView.OnScrollListener] that reports changes of the snapped position found by a [SnapHelper].
 */
class SnapOnScrollListener(
        private val snapHelper: SnapHelper,
        var skip: Int = 0,
        var behavior: Behavior = Behavior.NOTIFY_ON_SCROLL,
        var onSnapPositionChangeListener: OnSnapPositionChangeListener? = null
) : RecyclerView.OnScrollListener() {

    /**
     * Starts as NO_POSITION so the first check that skip lets through reports whatever position is
     * snapped.
     */
    private var snapPosition = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL) {
            maybeNotifySnapPositionChange(recyclerView)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL_STATE_IDLE
                && newState == RecyclerView.SCROLL_STATE_IDLE) {
            maybeNotifySnapPositionChange(recyclerView)
        }
    }

    private fun maybeNotifySnapPositionChange(recyclerView: RecyclerView) {
        val snapPosition = getSnapPosition(snapHelper, recyclerView)
        // A check notifies only once skip is negative. With skip = 1, the first two checks are
        // suppressed and the third may notify.
        if (this.snapPosition != snapPosition && skip < 0) {
            onSnapPositionChangeListener?.onSnapPositionChange(snapPosition)
            // Stored only after notifying, so a change seen during suppressed checks is still
            // reported on a later check.
            this.snapPosition = snapPosition
        }
        skip--
    }

    enum class Behavior {
        NOTIFY_ON_SCROLL,
        NOTIFY_ON_SCROLL_STATE_IDLE
    }
}
