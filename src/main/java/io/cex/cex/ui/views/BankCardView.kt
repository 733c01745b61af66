/*
 * Shows a bank card with a front face and a back side that holds a CVV input, and flips between
 * them with a Y-axis rotation. bindCard fills the front from a Card and attaches one CVV watcher.
 * The watcher writes typed text into that Card and forwards it through cvvInputChangedAction once
 * it reaches three characters. rotateCard tracks in switched whether the last call showed the
 * back, so the flip to the front runs only after a flip to the back.
 */
package io.cex.cex.ui.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import io.cex.cex.R
import io.cex.cex.models.Card
import io.cex.cex.models.CardType
import java.util.Locale

class BankCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    var card: Card? = null
    internal var cvvInputChangedAction: ((String) -> Unit)? = null

    private var switched = false

    private var cvvWatcher: TextWatcher? = null

    init {
        View.inflate(context, R.layout.view_bank_card, this)

        val density = context.resources.displayMetrics.density
        // A large camera distance keeps the 3D Y rotation from looking distorted. Scaling by
        // density keeps it even across screens; for example, density 3 gives 24000.
        cameraDistance = density * 8000
    }

    fun bindCard(card: Card) {
        this.card = card

        findViewById<TextView>(R.id.tvCardHolder).text = card.holderName.toUpperCase()
        findViewById<ImageView>(R.id.ivCardType).setImageResource(
                if (card.cardType == CardType.visa)
                    R.drawable.ic_color_visa_24
                else
                    R.drawable.ic_color_mc_24)

        // Takes the third and fourth characters of expYear, so a four-character year prints as its
        // last two characters after the month and a slash.
        findViewById<TextView>(R.id.tvExpDate).text = String.format(Locale.US, "%s/%s", card.expMonth, card.expYear.subSequence(2, 4))
        // Only the last four characters of the card number are shown.
        findViewById<TextView>(R.id.tvCardNumber).text = card.cardNumber.takeLast(4)
        findViewById<CardStatus>(R.id.cardStatus).setStatus(card.status)

        val etCvv = findViewById<EditText>(R.id.etCvv)
        // Removing the previous watcher stops a rebind from stacking watchers that would still
        // write into the earlier Card.
        cvvWatcher?.let { etCvv.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                card.cvv = s.toString()

                // Fires on every change at length three or more, so typing a fourth character or
                // editing again invokes the action again.
                if (card.cvv!!.length >= 3) {
                    cvvInputChangedAction?.invoke(card.cvv!!)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        cvvWatcher = watcher
        etCvv.addTextChangedListener(watcher)
    }

    fun clearCvv() {
        findViewById<EditText>(R.id.etCvv).text.clear()
    }

    /**
     * A flip to the back always turns to 180. Turning back to 360 happens only if the previous
     * call flipped to the back.
     */
    fun rotateCard(showBack: Boolean) {
        if (showBack) {
            animate(180f, showBack)
        } else if (switched) {
            animate(360f, showBack)
        }
        // Trace: rotateCard(true) animates to 180 and sets switched. A later rotateCard(false)
        // animates to 360 and clears it. A second rotateCard(false) does nothing.
        switched = showBack
    }

    fun rotateCard(notifyCvvAction: (String) -> Unit) {
        // The callback is stored before flipping so it is ready when CVV input starts on the back
        // side.
        cvvInputChangedAction = notifyCvvAction
        rotateCard(true)
    }

    private fun animate(rotation: Float, faceDown: Boolean) {
        // The whole view rotates. The end action then swaps which side is visible. Giving the back
        // side the same rotationY as its parent adds up to a full turn at 180, so the back's
        // content reads unmirrored.
        ViewCompat.animate(this).rotationY(rotation)
                .setInterpolator(LinearInterpolator())
                .setDuration(1600).withEndAction {
                    if (faceDown) {
                        findViewById<RelativeLayout>(R.id.rlCardFace).visibility = View.GONE
                        findViewById<View>(R.id.rlCardBack).rotationY = rotation
                        findViewById<View>(R.id.rlCardBack).visibility = View.VISIBLE
                    } else {
                        findViewById<View>(R.id.rlCardBack).visibility = View.GONE
                        findViewById<View>(R.id.rlCardBack).rotationY = rotation
                        findViewById<RelativeLayout>(R.id.rlCardFace).visibility = View.VISIBLE
                    }
                    invalidate()
                }.start()
    }
}
