/*
 * Displays a bundle's two amounts with their currencies and fills a progress bar once per second
 * over a countdown. initView fills the labels and puts the first amount first only when selling.
 * start sizes the bar in whole seconds and replaces any running timer. Detaching the view from the
 * window cancels that timer.
 */
package io.cex.cex.ui.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import io.cex.cex.R

import java.util.Locale

import kotlinx.android.synthetic.main.view_bundle_basket.view.*

class BundleBasketView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

  private var timer: CountDownTimer? = null

  init {
    inflate(context, R.layout.view_bundle_basket, this)
  }

  fun initView(bundlePair: Pair<String, String>, payCurrency: String, getCurrency: String, isSell: Boolean = false) {
    if (isSell) {
      (pbaBuyTitle as TextView).setText(R.string.all_sell)
      tvFirstSymbol.text = String.format(Locale.US, "%s %s", bundlePair.first, payCurrency)
      tvSecondSymbol.text = String.format(Locale.US, "%s %s", bundlePair.second, getCurrency)
    } else {
      tvFirstSymbol.text = String.format(Locale.US, "%s %s", bundlePair.second, getCurrency)
      tvSecondSymbol.text = String.format(Locale.US, "%s %s", bundlePair.first, payCurrency)
    }
  }

  fun start(interval: Long, progress: Long) {
    var countPeriod = interval
    val countDownInterval = 1000L
    var progressDone = 0

    pbBundle.setMaxProgress((interval / countDownInterval).toInt())

    // Resume from an already elapsed part of the interval
    if (progress > 0) {
      // progress is the time still left in ms. With interval 60000 and progress 20000, max is 60,
      // progressDone is 40 and the timer runs 20000 ms, so a tick with 15000 ms left shows 40 + 5
      // = 45.
      progressDone = ((interval - progress) / countDownInterval).toInt()
      pbBundle.setCurrentProgress(progressDone)
      countPeriod = progress
    }

    // Cancelling first keeps an earlier timer from still moving the same bar.
    timer?.cancel()
    timer = object : CountDownTimer(countPeriod, countDownInterval) {
      override fun onTick(millisUntilFinished: Long) {
        pbBundle.setCurrentProgress(progressDone + ((countPeriod - millisUntilFinished) / countDownInterval).toInt())
      }

      override fun onFinish() {
      }
    }
    timer?.start()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    timer?.cancel()
    timer = null
  }
}
