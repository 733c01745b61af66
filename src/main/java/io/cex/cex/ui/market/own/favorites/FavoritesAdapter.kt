/*
 * Shows favourite trading pairs and the full pair list in one RecyclerView backed by a single flat
 * list, where each entry's type() picks one of three row layouts. The expected order is an
 * optional "Favorite Pairs" header at index 0, the favourite rows, an "All Pairs" header, then the
 * selectable rows. Tapping a selectable row adds or removes its favourite copy at index 1, the
 * remove button deletes a favourite, and the drag handle reorders favourites through onItemMove.
 */
package io.cex.cex.ui.market.own.favorites

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.util.toAndroidPair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.findCurrencyProfile
import io.cex.cex.loadIcon
import io.cex.cex.ui.utils.valueColor
import io.cex.cex.ui.utils.visible
import kotlinx.android.synthetic.main.item_favorite_pair.view.*
import kotlinx.android.synthetic.main.item_selectable_pair.view.*

class FavoritesAdapter(
    private val configurationProvider: IConfigurationProvider,
    private val dragStartListener: (RecyclerView.ViewHolder) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterItemTouchHelper {

    // Set in onAttachedToRecyclerView and used only by click handlers to scroll. It is lateinit,
    // so those handlers must not run before the adapter is attached.
    private lateinit var host: RecyclerView

    // Assigning a new list redraws everything. Add and remove calls on the list bypass this
    // setter, which is why each of them notifies explicitly.
    var items = arrayListOf<FavItem>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // These negative codes are returned by FavItem.type() and mapped to layouts in
    // onCreateViewHolder, which throws on any other code.
    companion object {
        const val TYPE_SECTION = -1
        const val TYPE_ITEM = -2
        const val TYPE_FAV = -3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_ITEM -> ItemViewHolder(inflater.inflate(R.layout.item_selectable_pair, parent, false))
            TYPE_SECTION -> SectionViewHolder(inflater.inflate(R.layout.item_section, parent, false))
            TYPE_FAV -> FavItemViewHolder(inflater.inflate(R.layout.item_favorite_pair, parent, false))
            else -> throw IllegalStateException("Illegal view type: $viewType")
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int = items[position].type()

    // Casts the entry to Item, so it applies only to selectable rows. It then compares that row's
    // pair against every FavoriteItem in the list.
    private fun isInFavorites(position: Int): Boolean {
        val (pair, _) = items[position] as Item
        return items.filterIsInstance<FavoriteItem>().any { it.pair == pair }
    }

    // Drops the "Favorite Pairs" header once no favourites remain. If index 1 holds the "All
    // Pairs" header, index 0 can only be the empty favourites header, so it is removed. Index 1 is
    // read directly, so the list needs at least two entries.
    private fun maybeRemoveHeader(adapter: FavoritesAdapter) {
        if (adapter.items[1] is SectionHeader
            && (adapter.items[1] as SectionHeader).title == "All Pairs"
        ) {
            adapter.items.removeAt(0)
            adapter.notifyItemRemoved(0)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FavItemViewHolder -> {
                // A pair such as "BTC:USD" is shown as "BTC/USD", with its first 3 characters (the
                // base currency) in white, bold and 1.14 times larger.
                val (fPair, price) = items[position] as FavoriteItem
                val split = fPair.split(":")

                holder.containerView.ifpPair.text = SpannableStringBuilder(fPair.replace(':', '/')).apply {
                    setSpan(ForegroundColorSpan(valueColor(R.color.white)), 0, split.first().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(RelativeSizeSpan(1.14f), 0, split.first().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(StyleSpan(Typeface.BOLD), 0, split.first().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                // The price is formatted for the base/quote pair and followed by the quote code,
                // giving text like "... USD".
                holder.containerView.ifpLastPrice.text = "${
                configurationProvider.formatAmount(price, (split.first() to split.last()).toAndroidPair())} ${split.last()}"
                // Reads adapterPosition at click time, because the bound position goes stale after
                // earlier inserts or removals.
                holder.containerView.ifpRemove.onClick {
                    val removedAt = holder.adapterPosition
                    val item = items[removedAt]
                    items.removeAt(removedAt)
                    notifyItemRemoved(removedAt)
                    // After the removal, finds the matching selectable row and rebinds every row
                    // from removedAt down to it, so its selected mark clears. For example, with
                    // removedAt 2 and the match now at 10, rows 2 to 10 (count 9) rebind.
                    val positionStart = items.indexOfFirst {
                        it is Item && it.pair == item.pair
                    }
                    if (positionStart > -1) {
                        notifyItemRangeChanged(removedAt, positionStart - removedAt + 1)
                    }
                    maybeRemoveHeader(this@FavoritesAdapter)
                }
                // Starts a drag on touch down and returns false, so the touch is not consumed.
                holder.containerView.ifpDragHandle.setOnTouchListener { _, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        dragStartListener(holder)
                    }
                    false
                }
                holder.containerView.ifpIcon.apply {
                    findCurrencyProfile(split.first()).loadIcon(frontView())
                    findCurrencyProfile(split.last()).loadIcon(backView())
                }
            }
            is SectionViewHolder -> {
                val item = items[position] as SectionHeader
                holder.containerView.findViewById<TextView>(R.id.isTitle).text = item.title
            }
            is ItemViewHolder -> {
                val (selectablePair, price) = items[position] as Item
                val split = selectablePair.split(":")
                holder.containerView.ispLastPrice.text = "${
                configurationProvider.formatAmount(price, (split.first() to split.last()).toAndroidPair())} ${split.last()}"
                holder.containerView.ispPair.text = SpannableStringBuilder(selectablePair.replace(':', '/')).apply {
                    setSpan(ForegroundColorSpan(valueColor(R.color.white)), 0, split.first().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(RelativeSizeSpan(1.14f), 0, split.first().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(StyleSpan(Typeface.BOLD), 0, split.first().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                holder.containerView.ispIcon.apply {
                    findCurrencyProfile(split.first()).loadIcon(frontView())
                    findCurrencyProfile(split.last()).loadIcon(backView())
                }
                // The selected mark shows whether a favourite copy of this pair exists.
                holder.containerView.ispSelected.visible(isInFavorites(position))
                holder.itemView.onClick {
                    val existing = items.firstOrNull { it.type() == TYPE_FAV && it.pair == selectablePair }
                    if (existing == null) {
                        holder.containerView.ispSelected.visible(true)
                        // A list that starts with the "All Pairs" header has no favourites yet, so
                        // the "Favorite Pairs" header is created first. Either way, the new
                        // favourite lands at index 1, directly under that header.
                        if (items.first() is SectionHeader && (items.first() as SectionHeader).title == "All Pairs") {
                            items.add(0, SectionHeader("Favorite Pairs"))
                            notifyItemInserted(0)
                            host.scrollToPosition(0)
                        } else {
                            val layoutManager: LinearLayoutManager = host.layoutManager as LinearLayoutManager
                            val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                            // Scrolls one row above the first fully visible row, so the view
                            // follows the insertion above it.
                            host.scrollToPosition(firstCompletelyVisibleItemPosition - 1)
                        }
                        items.add(1, FavoriteItem(selectablePair, price))
                        notifyItemInserted(1)
                    } else {
                        holder.containerView.ispSelected.visible(false)
                        val existingIdx = items.indexOf(existing)
                        items.removeAt(existingIdx)
                        notifyItemRemoved(existingIdx)
                        // The removal may leave the favourites header empty. The scroll then moves
                        // one row past the last fully visible row, offsetting the rows that
                        // shifted up.
                        maybeRemoveHeader(this)
                        val layoutManager: LinearLayoutManager = host.layoutManager as LinearLayoutManager
                        val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        host.scrollToPosition(lastCompletelyVisibleItemPosition + 1)
                    }
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        host = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onItemDismiss(position: Int) {
    }

    // Swaps only when the target row is a favourite, so drags stay inside the favourites block and
    // never cross a header or the full list.
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        if (getItemViewType(toPosition) == TYPE_FAV) {
            java.util.Collections.swap(items, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }
    }


}
