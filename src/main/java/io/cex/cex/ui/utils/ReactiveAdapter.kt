/*
 * Base adapter that holds a list, binds each item to a Holder and publishes throttled clicks as
 * Click values through onClickObservable.
 */
package io.cex.cex.ui.utils

import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.ui.views.clickRx
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

abstract class ReactiveAdapter<T, H : Holder<T>> : RecyclerView.Adapter<H>() {

    var notifyDataSetChangedAuto: Boolean = true

    var list: List<T> = emptyList()
        set(value) {
            field = value
            // With notifyDataSetChangedAuto set to false, the list is swapped without a refresh,
            // and the caller must notify the adapter.
            if (notifyDataSetChangedAuto) notifyDataSetChanged()
        }
    @JvmName("setListOf") fun setList(list: List<T>) { this.list = list }
    val onClickObservable: PublishSubject<Click<T>> = PublishSubject.create()

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: H, position: Int) {
        // throttleFirst passes the first click and then drops others for 2 seconds; the position
        // is read at click time, and NO_POSITION clicks are filtered out.
        holder.itemView
            .clickRx()
            .throttleFirst(2, TimeUnit.SECONDS)
            .filter { holder.adapterPosition != RecyclerView.NO_POSITION }
            .subscribe { onClickObservable.onNext(Click(holder.adapterPosition, list[holder.adapterPosition])) }
        holder.bind(list[position])
    }

    /**
     * Ids are positions, so an item's id shifts when items before it are inserted or removed.
     */
    override fun getItemId(position: Int): Long = position.toLong()

}
