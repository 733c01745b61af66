/*
 * Callback for picking a finance report by position; FinanceTabFragment implements it by moving
 * its pager.
 */
package io.cex.cex.ui.finance

@Deprecated("re-design")
interface ISelectFinanceReport {
    fun financeOnClick(position: Int)
}
