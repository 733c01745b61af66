/*
 * Draws a favorite icon over each visible row whose pair is in the current user's favorite list.
 * For each child it maps the adapter position to a ticker in OwnMarketDataAdapter and checks that
 * pair against the stored user config. The icon sits at the left edge, bottom-aligned to the
 * child's decorated bounds, and follows the child's translationY. Canvas state is saved and
 * restored around the pass, with clipping to the padded area when the RecyclerView clips to
 * padding.
 */
package io.cex.cex.ui.market.own.favorites

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.market.own.OwnMarketDataAdapter

class FavoriteItemDecorator(context: Context) : RecyclerView.ItemDecoration() {

    private var favIcon: Drawable =
        ContextCompat.getDrawable(context, R.drawable.ic_fav)!!

    init {
        // Below API 21 the icon is wrapped and mutated, so setting its bounds does not change
        // other drawables loaded from the same resource.
        if (Build.VERSION.SDK_INT < 21) {
            favIcon = DrawableCompat.wrap(favIcon).mutate()
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        c.save()
        val offsetX: Int
        val offsetY = 0
        val clipToPadding = parent.clipToPadding
        // With clipToPadding the icon starts at paddingLeft and is clipped to the padded area;
        // otherwise it starts at x = 0.
        if (clipToPadding) {
            offsetX = parent.paddingLeft
            c.clipRect(
                offsetX + 0, parent.paddingTop, parent.width - parent.paddingRight,
                parent.height - parent.paddingBottom
            )
        } else {
            offsetX = 0
        }

        val childCount = parent.childCount
        var i = 0
        if (childCount > 0) {
            while (true) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)

                // Children without an adapter position get -1 and are skipped.
                if (position > -1) {
                    // The parent's adapter must be an OwnMarketDataAdapter, otherwise this cast
                    // throws.
                    val pair = (parent.adapter as OwnMarketDataAdapter).tickers[position].pair
                    if (App.app.sessionComponent.provideCredentialStorage()
                            ?.currentUserConfig?.user?.favoritePairs?.contains(pair) == true) {
                        val drawable = favIcon
                        // The child's decorated bounds, including margins, are written into the
                        // icon's own bounds rect, which is then read back and overwritten by
                        // setBounds.
                        parent.layoutManager!!.getDecoratedBoundsWithMargins(child, favIcon.bounds)
                        val bounds = drawable.bounds
                        // Example: decorated bottom 300 and translationY 12.4 give a bottom of
                        // 312; an intrinsic height of 24 gives a top of 288.
                        var bottom = (bounds.bottom.toFloat() + Math.rint(child.translationY.toDouble())).toFloat()
                        val top = bottom - this.favIcon.intrinsicHeight
                        val drawableWidth = this.favIcon.intrinsicWidth
                        drawable.setBounds(offsetY + offsetX, top.toInt(), offsetY + offsetX + drawableWidth, bottom.toInt())
                        drawable.draw(c)
                    }
                }

                if (i + 1 >= childCount) {
                    break
                }
                ++i
            }
        }

        c.restore()
    }
}
