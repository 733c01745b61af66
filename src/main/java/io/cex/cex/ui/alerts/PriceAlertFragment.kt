package io.cex.cex.ui.alerts

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * The alert travels as a Serializable under the key "alert", which the edit screen reads back.
 */
fun instanceOfPriceAlertFragment(alert: Alert): PriceAlertFragment {
    return PriceAlertFragment().apply {
        arguments = Bundle().apply { putSerializable("alert", alert) }
    }
}

fun RecyclerView.attachSnapHelperWithListener(
        snapHelper: SnapHelper,
        behavior: SnapOnScrollListener.Behavior = SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL,
        onSnapPositionChangeListener: OnSnapPositionChangeListener
) {
    // The helper is attached before the scroll listener so that snap views can be found when
    // scrolling is first reported.
    snapHelper.attachToRecyclerView(this)
    val snapOnScrollListener = SnapOnScrollListener(snapHelper, 1, behavior, onSnapPositionChangeListener)
    addOnScrollListener(snapOnScrollListener)
}

/**
 * This returns NO_POSITION when there is no layout manager or no view to snap to, such as an empty
 * list.
 */
fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
    return layoutManager.getPosition(snapView)
}
