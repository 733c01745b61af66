package io.cex.cex.ui.views

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.subjects.Subject

/**
 * One seek bar change: the new progress and whether the user made it.
 */
data class SeekChange(val progress: Int, val fromUser: Boolean)

/**
 * Emits the view on every click; disposing removes the click listener.
 */
fun <T : View> T.clickRx(): Observable<T> = Observable.create { emitter ->
    setOnClickListener { emitter.onNext(this) }
    emitter.setCancellable { setOnClickListener(null) }
}

@JvmName("clickRxOf")
fun <T : View> clickRx(view: T): Observable<T> = view.clickRx()

/**
 * Emits the whole text after every change.
 */
fun TextView.textChangedRx(): Observable<String> = Observable.create { emitter ->
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            emitter.onNext(s?.toString() ?: "")
        }
    }
    addTextChangedListener(watcher)
    emitter.setCancellable { removeTextChangedListener(watcher) }
}

fun SeekBar.seekRx(): Observable<SeekChange> = Observable.create { emitter ->
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            emitter.onNext(SeekChange(progress, fromUser))
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    })
    emitter.setCancellable { setOnSeekBarChangeListener(null) }
}

/**
 * Sets up a radio button for a RadioGroup: the index becomes its id, so the group's checked id is
 * the index. Text size (sp), paddings (px) and layout params left null keep the inflated values.
 */
fun RadioButton.applyStyle(
    index: Int,
    name: String,
    tag: Any,
    checked: Boolean,
    textSize: Float? = null,
    paddingLeft: Int? = null,
    paddingTop: Int? = null,
    paddingRight: Int? = null,
    paddingBottom: Int? = null,
    params: RadioGroup.LayoutParams? = null
): RadioButton {
    id = index
    text = name
    this.tag = tag
    isChecked = checked
    textSize?.let { this.textSize = it }
    setPadding(
        paddingLeft ?: this.paddingLeft,
        paddingTop ?: this.paddingTop,
        paddingRight ?: this.paddingRight,
        paddingBottom ?: this.paddingBottom
    )
    params?.let { layoutParams = it }
    return this
}

/**
 * Pushes every item of this observable into [subject], then continues as the subject, so the
 * subscriber also gets the subject's later values.
 */
fun <T : Any> Observable<T>.substituteWith(subject: Subject<T>): Observable<T> =
    doOnNext { subject.onNext(it) }.ignoreElements().andThen(subject)
