/*
 * RecyclerView holder that is also a LayoutContainer, so synthetic view properties are looked up
 * on containerView.
 */
package io.cex.cex.ui.market.own.favorites

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

class FavItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer
