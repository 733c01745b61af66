/*
 * A RecyclerView that keeps a separate empty view in step with its adapter: when the adapter has
 * no items the empty view is shown and the list is gone, otherwise the reverse. Setting an adapter
 * moves the one shared observer from the old adapter to the new one and runs a check at once. Each
 * change, insert or remove then reports the item count through onSizeChanged before visibility is
 * updated.
 */
package io.cex.cex.ui.trade.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.cex.cex.ui.utils.show

class EmpteableRecyclerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) :
    RecyclerView(context, attrs, defStyle) {

  /**
   * Gets 0 when there is no adapter, and fires even when emptyView is null.
   */
  var onSizeChanged: ((Int) -> Unit)? = null
  private val emptyObserver = object : AdapterDataObserver() {

    override fun onChanged() {
      notifyObservers()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
      notifyObservers()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
      notifyObservers()
    }

    private fun notifyObservers() {
      onSizeChanged?.invoke(adapter?.itemCount ?: 0)
      emptyView?.let { empty ->
        this@EmpteableRecyclerView.let { view ->
          view.adapter?.run {
            if (itemCount == 0) {
              empty.show(true)
              view.show(false)
            } else {
              empty.show(false)
              view.show(true)
            }
          }
        }
      }
    }
  }
  var emptyView: View? = null

  override fun setAdapter(adapter: Adapter<*>?) {
    // Skips unregistering when the old adapter has no observers at all.
    this.adapter?.let {
      if (it.hasObservers()) it else null
    }?.unregisterAdapterDataObserver(emptyObserver)

    super.setAdapter(adapter)

    adapter?.registerAdapterDataObserver(emptyObserver)

    // Syncs visibility for the new adapter right away; a null adapter only reports 0 and leaves
    // visibility as it is.
    emptyObserver.onChanged()
  }
}
