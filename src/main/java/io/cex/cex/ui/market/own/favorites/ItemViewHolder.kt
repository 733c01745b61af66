/*
 * Holds one row of the full pair list; LayoutContainer lets the synthetic view properties resolve
 * against containerView.
 */
package io.cex.cex.ui.market.own.favorites

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

class ItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer
