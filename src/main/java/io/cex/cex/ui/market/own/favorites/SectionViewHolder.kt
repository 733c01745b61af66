/*
 * A view holder for section header rows; PartialDividerItemDecoration checks for this type to skip
 * their dividers.
 */
package io.cex.cex.ui.market.own.favorites

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

class SectionViewHolder(override val containerView : View) : RecyclerView.ViewHolder(containerView), LayoutContainer
