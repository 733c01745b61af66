package io.cex.cex.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import java.util.Timer
import java.util.TimerTask

class CountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextView(context, attrs, defStyleAttr) {
  private var timer: Timer? = null

  /**
   * Restarts an elapsed-time label. A java.util.Timer fires now and then every 1000 ms, showing
   * "Just Now" first, then "1 sec ago", "2 sec ago" and so on.
   */
  fun updateStatus() {
    timer?.cancel()
    timer = null
    timer = Timer()
    val timerTask = object : TimerTask() {
      var sec = 0
      override fun run() {
        // post moves each update onto the UI thread, where sec is also read and incremented.
        post {
          if (sec == 0) {
            this@CountDownView.text = "Just Now"
            sec++
          } else {
            this@CountDownView.text = "${sec++} sec ago"
          }
        }
      }
    }
    timer!!.schedule(timerTask, 0, 1000)
  }

  override fun onDetachedFromWindow() {
    // Cancelling stops the timer's background thread.
    timer?.cancel()
    timer = null
    super.onDetachedFromWindow()
  }
}
