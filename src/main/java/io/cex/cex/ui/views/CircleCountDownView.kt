/*
 * Shows a minutes:seconds countdown with a blinking colon and a circular progress bar, and reports
 * the end through an Observable. run stores the total in whole seconds and replaces any running
 * timer. Each tick updates the text and the bar. onFinish pushes true into a BehaviorSubject,
 * which subscribers reach through subscribeToFinishEvent.
 */
package io.cex.cex.ui.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import io.cex.cex.R
import io.cex.cex.ui.bundles.RxPretty
import io.cex.ui.components.CardUtils
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.view_circle_count_down.view.*

class CircleCountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

  private var timer: CountDownTimer? = null

  // A BehaviorSubject replays its latest value, so a subscriber that arrives after the finish
  // still receives true.
  private val finishedSubject = BehaviorSubject.create<Boolean>()
  private var colonShow = true

  init {
    inflate(context, R.layout.view_circle_count_down, this)
  }

  private var totalTime: Int? = null

  fun run(interval: Long) {
    totalTime = TimeUnit.MILLISECONDS.toSeconds(interval).toInt()
    timer?.cancel()
    timer = object : CountDownTimer(interval, 1000) {

      override fun onTick(millisUntilFinished: Long) {
        val time = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished).toInt()
        // Minutes are not taken modulo 60: 125000 ms shows 2 here and 5 seconds below.
        tvTimeMinutes.text = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished).toString()
        val timeInSeconds = (time % 60)
        tvTimeSeconds.text = if (timeInSeconds < 10) CardUtils.getWithLeadingZeros(timeInSeconds, 1) else timeInSeconds.toString()
        tvTimeColon.visibility = if (colonShow) View.VISIBLE else View.INVISIBLE
        // The colon flips on every tick, so it is visible on alternate seconds.
        colonShow = !colonShow
        // With a total of 120 s and 30 s left, progress is 1 - 30/120 = 0.75.
        circleProgressBar.setProgress(1 - time.toFloat() / totalTime!!)
      }

      override fun onFinish() {
        finishedSubject.onNext(true)
      }
    }
    timer?.start()
  }

  override fun onDetachedFromWindow() {
    timer?.cancel()
    timer = null
    super.onDetachedFromWindow()
  }

  fun subscribeToFinishEvent(): Observable<Boolean> {
    return finishedSubject
        .filter { RxPretty.isTrue(it) }
  }
}
