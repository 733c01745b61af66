/*
 * Holds one inflated item_exchanges_tab row, whose views the adapter reaches through
 * LayoutContainer synthetic properties.
 */
package io.cex.cex.ui.market.exchanges.tab

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

class ExchangesDataViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer
