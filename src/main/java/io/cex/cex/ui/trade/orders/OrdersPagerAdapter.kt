/*
 * Supplies a pager with two tabs that are built once with the adapter: position 0 is
 * OrdersFragment and position 1 is AllOrdersFragment.
 */
package io.cex.cex.ui.trade.orders

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class OrdersPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val fragments: ArrayList<OrdersFragment> = arrayListOf(OrdersFragment(), AllOrdersFragment())
    override fun getItem(position: Int): OrdersFragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
