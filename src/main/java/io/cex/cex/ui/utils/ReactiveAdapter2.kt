/*
 * Like ReactiveAdapter but with untyped holders: each bind passes the list item as Any, and clicks
 * publish the position and view type as Click2.
 */
package io.cex.cex.ui.utils

import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.ui.views.clickRx
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

abstract class ReactiveAdapter2<T, H : Holder2> : RecyclerView.Adapter<H>() {

    var notifyDataSetChangedAuto: Boolean = true

    var list: List<T> = emptyList()
        set(value) {
            field = value
            if (notifyDataSetChangedAuto) notifyDataSetChanged()
        }
    val onClickObservable: PublishSubject<Click2> = PublishSubject.create()

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: H, position: Int) {
        // getPosition maps the adapter position to a list index, which is the identity by default.
        holder.bind(list[getPosition(position)] as Any)
        // The position is read when the click happens, but the view type comes from the position
        // at bind time.
        holder.itemView
            .clickRx()
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { onClickObservable.onNext(Click2(holder.adapterPosition, getItemViewType(position))) }
    }

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Overridable mapping from adapter position to an index into list.
     */
    open fun getPosition(position: Int) = position
}
