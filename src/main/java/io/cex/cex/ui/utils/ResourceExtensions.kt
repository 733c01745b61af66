/*
 * Helpers that resolve string, HTML and color resource ids through App.app, toggle view visibility
 * and text styling, open URLs in a Custom Tab and trigger a short vibration. The top-level
 * functions marked @JvmName repeat the extension calls under distinct names so Java can call them.
 */
package io.cex.cex.ui.utils

import android.content.Context
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.InputType
import android.text.Spanned
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import io.cex.cex.R
import io.cex.cex.app.App

/**
 * Every lookup here goes through App.app, not a caller's context.
 */
fun Int.valueString(): String = App.app.getString(this)

/**
 * Legacy mode separates block-level elements with blank lines.
 */
fun Int.valueHtml(): Spanned = HtmlCompat.fromHtml(valueString(), HtmlCompat.FROM_HTML_MODE_LEGACY)

/**
 * getString substitutes the args into the resource's format placeholders.
 */
fun Int.valueString(vararg args: String): String = App.app.getString(this, *args)

fun Int.valueColor() = ContextCompat.getColor(App.app, this)

@JvmName("valueStringOf")
fun valueString(id: Int): String = id.valueString()

@JvmName("valueStringOf")
fun valueString(id: Int, vararg args: String): String = id.valueString(*args)

@JvmName("valueHtmlOf")
fun valueHtml(id: Int): Spanned = id.valueHtml()

@JvmName("valueColorOf")
fun valueColor(id: Int) = id.valueColor()

/**
 * NO_WRAP keeps the Base64 output on one line with no newline characters.
 */
fun ByteArray.encodeToString(): String = Base64.encodeToString(this, Base64.NO_WRAP)

/**
 * GONE removes the view from layout, unlike visible below, whose INVISIBLE keeps the view's space.
 */
fun View.show(show: Boolean) {
  if (show) visibility = View.VISIBLE
  else visibility = View.GONE
}

fun TextView.underline(underline: Boolean) {
  // Sets or clears only the underline bit and leaves the other paint flags unchanged.
  if (underline) paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
  else paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
}

fun TextView.mask(mask: Boolean) {
  // The password variation with the text class masks characters; unmasking resets inputType to
  // plain text and drops any other flags set earlier.
  if (mask) inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
  else inputType = InputType.TYPE_CLASS_TEXT
}

@JvmName("showOf")
fun show(view: View, show: Boolean) = view.show(show)

fun View.visible(show: Boolean) {
  if (show) visibility = View.VISIBLE
  else visibility = View.INVISIBLE
}

@JvmName("visibleOf")
fun visible(view: View, show: Boolean) = view.visible(show)

@JvmName("launchWebViewOf")
fun Context.launchWebView(url: String) = launchWebView(this, url)

fun launchWebView(context: Context, url: String) {
  val builder = CustomTabsIntent.Builder()
  // valueColor turns the color resource id into the color int that setToolbarColor expects.
  builder.setToolbarColor(R.color.background.valueColor())
  builder.enableUrlBarHiding()
  builder.setShowTitle(false)
  val customTabsIntent = builder.build()
  customTabsIntent.launchUrl(context, Uri.parse(url))
}

/**
 * On API 26 and newer this plays a 30 ms one-shot at amplitude 80 of 255; older versions vibrate
 * for 10 ms at default strength.
 */
fun Fragment.vibrate() {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    (requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
        VibrationEffect.createOneShot(30, 80)
    )
  } else {
    (requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(10)
  }
}

/**
 * Same as the fragment version, with the activity as context.
 */
fun AppCompatActivity.vibrate() {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(VibrationEffect.createOneShot(30, 80))
  } else {
    (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(10)
  }
}

@JvmName("vibrateOf")
fun vibrate(activity: AppCompatActivity) = activity.vibrate()
