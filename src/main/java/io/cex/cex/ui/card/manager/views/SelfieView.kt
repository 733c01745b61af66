/*
 * A vertical container that inflates up to two copies of the same selfie layout, one for a card
 * photo and one for a photo of the card next to an ID, and stacks them in the order they are
 * added. Callers first add panels with cardDocs or selfieWithID, then show captured bitmaps with
 * the setPhoto methods and record file paths in the two path fields. Those paths feed listOfDocs
 * and isDocsAdded.
 */
package io.cex.cex.ui.card.manager.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import io.cex.cex.R
import io.cex.ui.components.SelfiePictureView

class SelfieView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    var withCardPhotoPath: String? = null

    var withIDPhotoPath: String? = null

    var withCard: View? = null
    var withID: View? = null

    /**
     * Keeps only the paths that are set, card first; for example, if only the ID path is set, the
     * list has one element.
     */
    val listOfDocs: List<String> get() = listOfNotNull(withCardPhotoPath, withIDPhotoPath)

    init {
        this.orientation = LinearLayout.VERTICAL
        // Adds both panels so the layout preview shows the full screen.
        if (isInEditMode) {
            cardDocs()
            selfieWithID()
        }
    }

    /**
     * Does nothing unless selfieWithID ran first, because withID stays null until then.
     */
    fun setPhotoWithID(bitmap: Bitmap) {
        withID?.let {
            (it.findViewById<View>(R.id.photo) as SelfiePictureView).setImageBitmap(bitmap)
            (it.findViewById<View>(R.id.takePhoto) as Button).visibility = View.GONE
            (it.findViewById<View>(R.id.takeAnotherPhoto) as Button).visibility = View.VISIBLE
        }
    }

    fun setPhotoWithCard(bitmap: Bitmap) {
        withCard?.let {
            (it.findViewById<View>(R.id.photo) as SelfiePictureView).setImageBitmap(bitmap)
            (it.findViewById<View>(R.id.takePhoto) as Button).visibility = View.GONE
            (it.findViewById<View>(R.id.takeAnotherPhoto) as Button).visibility = View.VISIBLE
        }
    }

    fun cardDocs() {
        withCard = inflate(context, R.layout.view_selfie, null)
        this.addView(withCard)
    }

    fun selfieWithID() {
        withID = inflate(context, R.layout.view_selfie, null)
        (withID!!.findViewById<View>(io.cex.app.prod.R.id.tvTitle) as TextView).text = "Photo of сard next to ID"
        this.addView(withID)
    }

    /**
     * Sets only the enabled flag on the two panel roots.
     */
    fun enable(enable: Boolean) {
        withCard?.isEnabled = enable
        withID?.isEnabled = enable
    }

    /**
     * Requires a path only for each panel that exists. For example, if only the card panel was
     * added, a card path is enough; if neither panel was added, the result is false.
     */
    fun isDocsAdded(): Boolean {
        return if (withCard == null || withID == null) {
            when {
                withCard != null -> withCardPhotoPath != null
                withID != null -> withIDPhotoPath != null
                else -> false
            }
        } else
            withCardPhotoPath != null && withIDPhotoPath != null

    }

}
