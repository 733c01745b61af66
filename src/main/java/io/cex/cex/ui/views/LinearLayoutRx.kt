/*
 * A LinearLayout that republishes each visibility passed to setVisibility through a
 * BehaviorProcessor, so a late subscriber gets the most recent value at once.
 */
package io.cex.cex.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import io.reactivex.processors.BehaviorProcessor

class LinearLayoutRx @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    val visibilityObservable = BehaviorProcessor.create<Int>()

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Emitting after super means observers see a state that is already applied. Nothing is
        // emitted until setVisibility is called.
        visibilityObservable.onNext(visibility)
    }
}
