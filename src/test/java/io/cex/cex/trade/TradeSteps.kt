package io.cex.cex.trade

import android.os.SystemClock
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import io.cex.cex.MainActivity
import io.cex.cex.R
import io.cex.cex.Screens.waitFor
import io.cex.cex.ui.trade.TradeFragment
import io.cex.cex.ui.views.refresh.PullToRefreshLayout

/** Steps of the trade tests: the fragment on one of the trade tab's pages, and a pull to refresh. */
object TradeSteps {

    /** Moves the trade tab's pager to page and waits for that page's fragment of type T with its view. */
    fun <T : Fragment> page(main: MainActivity, page: Int, type: Class<T>): T {
        var found: T? = null
        waitFor("${type.simpleName} on page $page") {
            val trade = main.supportFragmentManager.findFragmentById(R.id.baseFragmentContainer) as? TradeFragment
            trade?.view?.findViewById<androidx.viewpager.widget.ViewPager>(io.cex.app.prod.R.id.fmPager)?.currentItem = page
            found = trade?.childFragmentManager?.fragments?.firstOrNull { type.isInstance(it) && it.view != null }?.let { type.cast(it) }
            found != null
        }
        return found!!
    }

    /** Drags the list down and lets go, as a finger would. */
    fun pull(layout: PullToRefreshLayout) {
        val time = SystemClock.uptimeMillis()
        layout.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 10f, 0))
        layout.onTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100f, 1500f, 0))
        layout.onTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100f, 1500f, 0))
    }
}
