/*
 * Shows a horizontal strip of titles in which one position is the selected one, drawn activated
 * and in bold. setData fills the list and subscribes to clicks, so a click selects that position,
 * stores it in the session and smooth-scrolls it to the start edge. refresh and selectPosition
 * push a synthetic click through the same subject, so they act only after setData has subscribed.
 * For an authorized user a blank title sits at index 0 and its row shows the fav icon.
 */
package io.cex.cex.ui.trade

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.mcxiaoke.koi.ext.dpToPx
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.ui.utils.Click
import io.cex.cex.ui.utils.Holder
import io.cex.cex.ui.utils.ReactiveAdapter
import io.cex.cex.ui.utils.show
import io.reactivex.subjects.PublishSubject
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.favorite_header.*

class PairSelectorRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    private val layoutManagerCenter = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

    var smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(context) {
        // SNAP_TO_START ends the scroll with the target item aligned to the start edge, not just
        // brought into view.
        override fun getHorizontalSnapPreference(): Int = LinearSmoothScroller.SNAP_TO_START
    }

    private val listAdapter = Adapter()

    init {
        layoutManager = layoutManagerCenter
        adapter = listAdapter
        addItemDecoration(PaddingDecorator())
    }

    private val headers: ArrayList<String> = ArrayList()

    // It appends to the existing headers and subscribes again on every call, so it is meant to be
    // called once.
    fun setData(list: List<String>) {
        headers.addAll(list)
        if (App.app.sessionComponent.provideCredentialStorage().isAuthorized())
            // The blank entry moves every other title up one position, so stored indices differ
            // between signed-in and signed-out users.
            headers.add(0, "")
        listAdapter.let {
            it.list = headers
            it.onClickObservable.subscribe { click ->
                it.selected = click.position
                smoothScroller.targetPosition = click.position
                layoutManagerCenter.startSmoothScroll(smoothScroller)
            }
        }
    }

    class Adapter : ReactiveAdapter<String, HeaderHolder>() {

        /**
         * It starts from the value saved in the session, which is a position index that only fits
         * the header order in use when it was saved.
         */
        var selected: Int = App.app.sessionComponent.sharedSessionDataStorage().latestMarketCurrency
            set(value) {
                field = value
                // A full rebind is needed because both the previously selected row and the new one
                // change appearance.
                notifyDataSetChanged()
                App.app.sessionComponent.sharedSessionDataStorage().latestMarketCurrency = value
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderHolder =
            HeaderHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.favorite_header, parent, false)
            )

        override fun onBindViewHolder(holder: HeaderHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            holder.itemView.isActivated = position == selected

            holder.tvTitle.typeface = ResourcesCompat.getFont(holder.tvTitle.context, when (position) {
                selected -> R.font.open_sans_bold
                else -> R.font.open_sans_regular
            })
        }
    }

    class HeaderHolder(override val containerView: View) : Holder<String>(containerView), LayoutContainer {

        override fun bind(item: String) {
            with(containerView) {
                // The icon shows only on the first row for an authorized user, which matches the
                // blank header that setData inserts.
                fav.show(adapterPosition == 0 && App.app.sessionComponent.provideCredentialStorage().isAuthorized())
                tvTitle.text = item
            }
        }
    }

    val onClickObservable: PublishSubject<Click<String>> get() = listAdapter.onClickObservable

    fun selected() = listAdapter.selected

    fun refresh() {
        // Re-emits the current selection as a click, so the subscribers run again and the list
        // scrolls back to it; headers must already hold that index.
        onClickObservable.onNext(Click(listAdapter.selected, headers[listAdapter.selected]))
    }

    fun selectPosition(position: Int = 0) {
        onClickObservable.onNext(Click(position, headers[position]))
    }

    // Offsets are dp converted to pixels per item; with the defaults, 5dp on the right plus 4dp on
    // the left gives 9dp between neighbours.
    class PaddingDecorator(val l: Int = 4, val t: Int = 8, val r: Int = 5, val b: Int = 8) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.set(l.dpToPx(), t.dpToPx(), r.dpToPx(), b.dpToPx())
        }
    }
}
