/*
 * Shows a temporary banner at the top of an Activity's content area, with a message plus an icon
 * and background taken from a notification type. show attaches the view to the window's content
 * frame and fades it in over 500 ms. Unless the duration is indefinite, it then starts a timer
 * whose main-thread callback runs hide. hide fades the view out, detaches it and disposes that
 * timer. message and type write their values straight into the inflated child views, so they work
 * right after construction.
 */
package io.cex.ui.components

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.ContentFrameLayout
import androidx.core.content.res.ResourcesCompat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class NotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var message: CharSequence = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.vniMessage).text = value
        }

    var type: NotificationType = NotificationType.INFO
        set(value) {
            field = value
            findViewById<CrippledBackground>(R.id.vnBackground).setBgColor(value.backgroundColor)
            setIcon(value.iconId)
        }

    var disposable: Disposable? = null
    private val lp: LayoutParams
    private val contentView: ContentFrameLayout

    /**
     * The context must be an Activity, or the cast fails. The layout params are built once here
     * and reused by every show call.
     */
    init {
        val window = (context as Activity).window
        val decorView = window.decorView as FrameLayout
        contentView = decorView.findViewById(android.R.id.content)

        lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // With density 2.0, 16 dp becomes 32 px on the left, top and right sides, with no bottom
        // margin.
        lp.setMargins(dpToPx(16), dpToPx(16), dpToPx(16), 0)
        lp.gravity = Gravity.TOP

        // Inflating in init lets the message and type setters find their child views at once.
        FrameLayout.inflate(context, R.layout.view_notification, this)
    }

    private fun dpToPx(dps: Int): Int = Math.round(resources.displayMetrics.density * dps)

    fun setIcon(@DrawableRes iconId: Int) {
        val d = ResourcesCompat.getDrawable(resources, iconId, null)
        // If the drawable does not resolve, the current icon stays unchanged.
        if (d != null) findViewById<AppCompatImageView>(R.id.vniIcon).setImageDrawable(d)
    }

    fun show(@Duration duration: Int) {
        alpha = 0f
        contentView.addView(this, lp)

        val va = ValueAnimator.ofFloat(0f, 1f)
        va.interpolator = LinearInterpolator()
        va.duration = 500
        va.addUpdateListener { animation ->
            alpha = animation.animatedValue as Float
        }
        va.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // The auto-hide timer starts only after the fade-in ends, so LENGTH_SHORT keeps
                // the banner fully visible for 2000 ms. LENGTH_INDEFINITE leaves it up until hide
                // is called.
                if (duration != LENGTH_INDEFINITE) {
                    disposable = Observable.timer(duration.toLong(), TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { hide() }
                }
            }
        })
        va.start()
    }

    fun hide() {
        val va = ValueAnimator.ofFloat(1f, 0f)
        va.interpolator = LinearInterpolator()
        va.duration = 500
        va.addUpdateListener { animation ->
            alpha = animation.animatedValue as Float
        }
        va.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // The view is removed only while it is still a child of the content frame.
                contentView.indexOfChild(this@NotificationView).takeIf { it > -1 }?.let {
                    contentView.removeView(this@NotificationView)
                }
                // Disposing here stops a pending timer when hide ran before that timer fired.
                disposable?.dispose()
            }
        })
        va.start()
    }

    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(LENGTH_SHORT, LENGTH_LONG, LENGTH_INDEFINITE)
    annotation class Duration

    companion object {
        const val LENGTH_SHORT = 2000
        const val LENGTH_LONG = 4000
        const val LENGTH_INDEFINITE = -1
    }
}
