package io.cex.cex.ui.trade.trade

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.cex.ui.components.StringFormatUtils

const val ADAPTER_ACTION_CHANGED = "changed"

const val ADAPTER_ACTION_ADD = "add"

const val ADAPTER_ACTION_REMOVE = "remove"

const val TYPE_ASK = -2

const val TYPE_BID = -1

internal fun updateMDList(
    tradeItem: ArrayList<ArrayList<String>>,
    orderBookList: ArrayList<ArrayList<String>>,
    @ListType listType: Int,
    pricePrecision: Int = 8,
    changeAction: (String, Int) -> Unit = { _, _ -> })
{
    // Each update row is [price, size]. The price is rounded to pricePrecision first, so it
    // compares and displays like the rows already stored.
    tradeItem.forEach { item ->
        val formatedItem = arrayListOf(StringFormatUtils.formatAfterPoint(item.first(), pricePrecision), item[1])
        val price = formatedItem[0]
        val size = formatedItem[1]
        // Prices are matched as floats, so "1.50" and "1.5" count as the same level.
        val existEl = orderBookList.firstOrNull { it.first().toFloat() == price.toFloat() }
        if (existEl == null) {
            // Asks are kept ascending and bids descending. The first row past the new price marks
            // where the new row is inserted.
            val higherEl = orderBookList.firstOrNull {
                when (listType) {
                    TYPE_ASK -> it.first().toFloat() > price.toFloat()
                    TYPE_BID -> it.first().toFloat() < price.toFloat()
                    else -> throw IllegalStateException("Illegal list type")
                }
            }
            //0 size means remove element from orderbook
            if (size.toFloat() > 0) {
                //If an element that should follow the new one exists we will add new element before it
                if (higherEl != null) {
                    val index = orderBookList.indexOf(higherEl)
                    orderBookList.add(index, formatedItem)
                    changeAction(ADAPTER_ACTION_ADD, index)
                    //Otherwise add a new element in the end of list
                } else {
                    orderBookList.add(formatedItem)
                    changeAction(ADAPTER_ACTION_ADD, orderBookList.size)
                }
            }
        } else {
            // An existing level is replaced at the same index, or dropped when its size is zero or
            // less.
            val index = orderBookList.indexOf(existEl)
            orderBookList.removeAt(index)
            if (size.toFloat() > 0) {
                orderBookList.add(index, formatedItem)
                changeAction(ADAPTER_ACTION_CHANGED, index)
            } else {
                changeAction(ADAPTER_ACTION_REMOVE, index)
            }
        }
    }
}
/**
 * Scrolls only when the change is at the top row. Throws if the layout manager is not a
 * LinearLayoutManager.
 */
fun RecyclerView.lift(position: Int) {
    if (position == 0) {
        (layoutManager as LinearLayoutManager).scrollToPosition(position)
    }
}
