/*
 * Lets the user pick a currency from a bottom sheet, narrowed by dialog arguments and a search
 * box. onViewCreated injects dependencies, builds availableCurrencies from bundleCase.bundleMap,
 * and wires the adapter, tap handling and search controls. Searching swaps the adapter's list for
 * a filtered subset. A tap passes the chosen key to currencySelected and closes the sheet, and
 * onStart enlarges the sheet once it is measured.
 */
package io.cex.cex.ui.bundles

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick

import io.cex.cex.Info
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IBalanceProvider
import io.cex.cex.findCurrencyProfile
import io.cex.cex.ui.io.CurrencyAdapter
import io.cex.cex.ui.utils.show

import javax.inject.Inject

import kotlinx.android.synthetic.main.currency_list_dialog.view.*

class BundleCurrencyBottomSheetDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * Argument key: when present, the list shows the bundleMap value for this currency instead
         * of the map's keys.
         */
        const val FILTER_CURRENCY = "currKey"
        const val FIAT_FILTER = "fiatFilter"
    }

    @Inject
    lateinit var bundleCase: BundleCase

    @Inject
    lateinit var balanceProvider: IBalanceProvider

    private val adapter = CurrencyAdapter()
    // The unfiltered list that search always filters from, so a blank query restores it; it is set
    // in onViewCreated, so search must not run before then.
    private lateinit var availableCurrencies: List<Pair<String, Info>>

    var currencySelected: ((String) -> Unit)? = null
    // Given a JVM name because the property's generated setter already has this signature.
    @JvmName("currencySelectedOf") fun setCurrencySelected(action: (String) -> Unit) { currencySelected = action }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.currency_list_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Defaults to the buy component; injection must come before any use of bundleCase below,
        // and requireArguments throws if no arguments were set.
        val isBuy = requireArguments().getBoolean("isBuy", true)
        if (isBuy)
            App.getBundleBuyComponent().inject(this)
        else
            App.getBundleSellComponent().inject(this)
        super.onViewCreated(view, savedInstanceState)

        val filterCurr = arguments?.getString(FILTER_CURRENCY, null)
        val fiatFilter = arguments?.getString(FIAT_FILTER)
        // With FILTER_CURRENCY "X" the list is bundleMap["X"], and the !! throws if "X" is absent;
        // with only FIAT_FILTER "Y", it is the keys whose value contains "Y"; with neither, it is
        // every key.
        val src = if (filterCurr == null) {
            if (fiatFilter != null) {
                bundleCase.bundleMap.filterValues { it.contains(fiatFilter) }.keys
            } else bundleCase.bundleMap.keys
        } else bundleCase.bundleMap[filterCurr]!!

        availableCurrencies = src.map { it to findCurrencyProfile(it) }

        adapter.run {
            setList(availableCurrencies)
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                // Shows the empty-state text instead of the list whenever the adapter's current
                // list is empty, such as when a search matches nothing.
                override fun onChanged() {
                    if (adapter.list.isEmpty()) {
                        this@BundleCurrencyBottomSheetDialog.view?.list!!.show(false)
                        this@BundleCurrencyBottomSheetDialog.view?.cldEmptyText!!.show(true)
                    } else {
                        this@BundleCurrencyBottomSheetDialog.view?.list!!.show(true)
                        this@BundleCurrencyBottomSheetDialog.view?.cldEmptyText!!.show(false)
                    }
                }
            })
        }

        adapter.onClickObservable.subscribe {
            // The position indexes adapter.list, the list currently shown (possibly filtered), not
            // availableCurrencies.
            currencySelected?.invoke(adapter.list[it.position].first)
            dismiss()
        }
        view?.list!!.adapter = adapter
        view?.cldCancel!!.onClick { dismiss() }
        view?.cldSearch!!.setOnClickListener {
            view?.cldTitleLayout!!.visibility = View.GONE
            view?.cldSearchLayout!!.visibility = View.VISIBLE
        }
        view?.cldCloseSearch!!.setOnClickListener {
            view?.cldSearchLayout!!.visibility = View.GONE
            view?.cldTitleLayout!!.visibility = View.VISIBLE
            // Resets the list to all available currencies when the search bar closes.
            search("")
        }

        view?.cldQuery!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = search(s?.toString() ?: "")
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun onStart() {
        super.onStart()

        requireView().run {
            // Posted so that the sheet has been laid out and measuredHeight is known.
            post {
                val parent = parent as View
                val params =
                    parent.layoutParams as CoordinatorLayout.LayoutParams

                //set custom height programmatically
                val bottomSheetHeight = measuredHeight - (72 * resources.displayMetrics.density).toInt()
                if (bottomSheetHeight > resources.displayMetrics.heightPixels * 0.6) { // only when taller than 60% of the screen
                    val behavior = params.behavior as BottomSheetBehavior<*>
                    behavior.peekHeight = bottomSheetHeight
                    params.height = bottomSheetHeight
                    parent.layoutParams = params
                }
            }
        }
    }

    private fun search(query: String) {
        if (query.isBlank())
            adapter.setList(availableCurrencies)
        else {
            // Case-insensitive match on either the key or the profile's fullName, so "bt" matches
            // a key "BTC".
            val filtered = availableCurrencies.filter {
                it.first.contains(query, ignoreCase = true) ||
                        it.second.fullName.contains(query, ignoreCase = true)
            }
            adapter.setList(filtered)
        }
    }
}
