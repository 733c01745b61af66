/*
 * A layout with a progress bar that counts down a bundle period in whole seconds. Each call to run
 * cancels any earlier timer, sets the bar's maximum to the full period and then ticks once per
 * second, updating the seconds label and the bar. The timer is cancelled and dropped when the view
 * leaves the window.
 */
package io.cex.cex.ui.bundles

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import io.cex.cex.R
import kotlinx.android.synthetic.main.view_bundle_timer.view.*

class BundleTimerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_bundle_timer, this)
    }

    var timer: CountDownTimer? = null

    fun run(period: Long, until: Long) {
        var countPeriod = period
        var progressDone = 0
        pbBundle.setMaxProgress((period / 1000).toInt())
        if (until > 0L) {
            countPeriod = until
            // When time is already running, only the remaining time is counted and the elapsed
            // part is pre-filled; for example, period 60000 and until 45000 count down 45 s with
            // the bar starting at 15 of 60.
            progressDone = ((period - until) / 1000).toInt()
            pbBundle.setCurrentProgress(progressDone)
        }
        timer?.cancel()
        timer = object : CountDownTimer(countPeriod, 1000L) {
            override fun onFinish() {
            }

            override fun onTick(millisUntilFinished: Long) {
                val sec = (millisUntilFinished / 1000).toInt()
                tvTimerSec.text = resources.getQuantityString(R.plurals.bundle_timer_time_left, sec, sec)
                pbBundle.setCurrentProgress(progressDone + ((countPeriod - millisUntilFinished) / 1000).toInt())
            }

        }.also {
            it.start()
        }
    }

    // CountDownTimer.start restarts from the timer's full length, not from where it stopped, and
    // progressDone keeps its old offset.
    fun restart() {
        timer?.start()
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        timer = null
        super.onDetachedFromWindow()
    }
}
