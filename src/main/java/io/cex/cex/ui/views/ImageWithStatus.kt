/*
 * A frame that shows a main image with a small status badge, both read from XML attributes in
 * init. A later assignment to image updates the inner ImageView at once. status is applied to the
 * badge only by initView during construction, so assigning it afterwards does not change the
 * badge.
 */
package io.cex.cex.ui.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import io.cex.cex.R
import kotlinx.android.synthetic.main.view_image_with_status.view.*

class ImageWithStatus @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var status: Int = 0
    // The setter writes to ivImage, which works during init only because the layout is inflated
    // before initByAttributes runs.
    var image: Int = 0
        set(v) {
            field = v
            ivImage.setImageResource(v)
        }

    val imageView : ImageView
    get() = ivImage

    init {
        inflate(context, R.layout.view_image_with_status, this)
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.ImageWithStatus, defStyleAttr, 0)
        initByAttributes(attributes)
        attributes.recycle()
        initView()
    }

    private fun initByAttributes(attributes: TypedArray) {
        attributes.apply {
            status = getInt(R.styleable.ImageWithStatus_status, 0)
            image = getResourceId(R.styleable.ImageWithStatus_image, 0)
        }
    }

    // 0: no status, 1: success, 2: error, 3: update
    private fun initView() {
        // Status 0 hides the badge with INVISIBLE, so it still takes up space. Values outside 0 to
        // 3 leave the badge as the layout defines it.
        when (status) {
            0 -> ivStatus.visibility = View.INVISIBLE
            1 -> ivStatus.setImageResource(R.drawable.ic_status_success)
            2 -> ivStatus.setImageResource(R.drawable.ic_status_error)
            3 -> ivStatus.setImageResource(R.drawable.ic_status_update)
        }
    }
}
