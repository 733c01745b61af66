/*
 * Holds one ticker row and exposes its root view as containerView for the adapter's view lookups.
 */
package io.cex.cex.ui.market.own

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

class OwnMarketDataViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer
