/*
 * Holds a bank card row in a RecyclerView and flips it between front and back with a Y-axis
 * rotation. fillView binds a card and resets it face up. switch rotates the item to 180 degrees to
 * show the back, or to 360 to show the front again, and records the side in switched.
 */
package io.cex.cex.ui.io.adapters

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import io.cex.app.prod.R
import io.cex.cex.models.Card
import io.cex.cex.ui.views.BankCardView

class CreditCardHolder(view: View) : RecyclerView.ViewHolder(view) {
    var face: RelativeLayout = view.findViewById(R.id.rlCardFace)
    var back: LinearLayout = view.findViewById(R.id.rlCardBack)

    /**
     * The row's root view must itself be a BankCardView, or this cast throws.
     */
    var bankCard: BankCardView = view as BankCardView
    var switched: Boolean = false

    fun fillView(card: Card) {
        bankCard.bindCard(card)
        back.visibility = View.GONE
        back.rotationY = 360.0f
        face.visibility = View.VISIBLE
        // 360 matches the face-up target in switch, so the first flip turns the card by half a
        // turn.
        itemView.rotationY = 360.0f
        switched = false
    }

    fun switch(faceDown: Boolean) {
        // A request for the side already shown does nothing.
        if (switched && !faceDown) {
            animate(360.0f, faceDown)
            switched = faceDown
        } else if (faceDown && !switched) {
            animate(180.0f, faceDown)
            switched = faceDown
        }
    }

    private fun animate(yAxis: Float, faceDown: Boolean) {
        val animationDuration = 1600L
        val viewPropertyAnimatorCompat = ViewCompat.animate(itemView)
                .rotationY(yAxis)
        viewPropertyAnimatorCompat.interpolator = LinearInterpolator()
        viewPropertyAnimatorCompat.duration = animationDuration
        viewPropertyAnimatorCompat.withEndAction {
            // Sides swap only when the rotation ends. Giving the back its own 180 rotation cancels
            // the parent's mirroring, so its content reads normally.
            if (faceDown) {
                face.visibility = View.GONE
                back.rotationY = yAxis
                back.visibility = View.VISIBLE
            } else if (!switched) {
                // restore the face only if the card was not flipped again meanwhile
                back.visibility = View.GONE
                back.rotationY = yAxis
                face.visibility = View.VISIBLE
            }
        }
        viewPropertyAnimatorCompat.start()
    }
}
