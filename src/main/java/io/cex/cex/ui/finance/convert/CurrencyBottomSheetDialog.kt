/*
 * Shows a bottom-sheet currency picker with inline search. onViewCreated injects the providers,
 * loads the configured currency list (optionally filtered by ZeroBalanceFilter), narrows it by the
 * converter configuration for the "key" argument, and stores the result as availableCurrencies for
 * the adapter. Search text re-filters that stored list into the adapter. An adapter observer
 * toggles between the list and the empty text. A tap reports the "type" argument and the tapped
 * pair to the parent fragment, then dismisses. onStart then caps the sheet height.
 */
package io.cex.cex.ui.finance.convert

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.Info
import io.cex.cex.R
import io.cex.cex.app.App
import io.cex.cex.controllers.IBalanceProvider
import io.cex.cex.controllers.IConfigurationProvider
import io.cex.cex.models.ExchangeCurrencyConfig
import io.cex.cex.ui.finance.FinanceAdapter
import io.cex.cex.ui.finance.ZeroBalanceFilter
import io.cex.cex.ui.utils.show
import javax.inject.Inject

class CurrencyBottomSheetDialog : BottomSheetDialogFragment() {
    @Inject
    lateinit var balanceProvider: IBalanceProvider
    @Inject
    lateinit var configurationProvider: IConfigurationProvider

    private lateinit var adapter: FinanceAdapter
    /**
     * Full result of the last load. Search always filters from this list, never from what the
     * adapter currently shows.
     */
    private lateinit var availableCurrencies: List<Pair<String, Info>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.currency_list_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection runs first, because balanceProvider and configurationProvider are used further
        // down in this method.
        App.getConvertComponent().inject(this)
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.cldCancel).onClick { dismiss() }
        view.findViewById<ImageButton>(R.id.cldSearch).setOnClickListener {
            view.findViewById<FrameLayout>(R.id.cldTitleLayout).visibility = View.GONE
            view.findViewById<RelativeLayout>(R.id.cldSearchLayout).visibility = View.VISIBLE
        }
        view.findViewById<ImageButton>(R.id.cldCloseSearch).setOnClickListener {
            view.findViewById<RelativeLayout>(R.id.cldSearchLayout).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.cldTitleLayout).visibility = View.VISIBLE
            // Passing an empty query makes search hand the whole availableCurrencies list back to
            // the adapter.
            search("")
        }
        view.findViewById<TextView>(R.id.cldQuery).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                search(s?.toString() ?: "")
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The hosting parent fragment must implement this interface. The cast throws if it does
        // not, or if there is no parent fragment.
        val protocol = parentFragment as ISelectedCurrencyProtocol
        adapter = FinanceAdapter(balanceProvider)
        // Each kind of adapter change re-checks adapter.list, so the empty text shows whenever a
        // search or load leaves nothing to display.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                updateListVisibility()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                updateListVisibility()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                updateListVisibility()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                updateListVisibility()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                updateListVisibility()
            }

            private fun updateListVisibility() {
                if (adapter.list.isEmpty()) {
                    view.findViewById<View>(R.id.list).show(false)
                    view.findViewById<View>(R.id.cldEmptyText).show(true)
                } else {
                    view.findViewById<View>(R.id.list).show(true)
                    view.findViewById<View>(R.id.cldEmptyText).show(false)
                }
            }
        })
        // Defaults apply when an argument is absent: type "from", no zero-balance filtering, and
        // key "".
        val type = requireArguments().getString("type", "from")
        val filter = requireArguments().getBoolean("filter", false)
        val key = requireArguments().getString("key", "")
        configurationProvider.getCurrencyList(ZeroBalanceFilter(filter, balanceProvider)).toObservable()
                .map {
                    // Restrict to the symbols configured for the key, or to all configured keys if none
                    val configuration: List<ExchangeCurrencyConfig>? = configurationProvider.converterConfiguration[key]
                    val symbols = configuration?.map { it.symbol }
                    val keys = configurationProvider.converterConfiguration.keys
                    // If key "BTC" maps to configs with symbols ETH and USDT, only pairs whose
                    // first is ETH or USDT stay. An unconfigured key keeps only currencies that
                    // are themselves configuration keys.
                    if (symbols != null) {
                        it.filter { symbols.contains(it.first) }
                    } else {
                        it.filter { keys.contains(it.first) }
                    }
                }
                .subscribe { data ->
                    availableCurrencies = data
                    adapter.update(data)
                }
        this.adapter.onClickObservable.subscribe {
            // The position indexes adapter.list, which holds the search-filtered items, so the
            // pair picked matches the row shown.
            protocol.select(type, adapter.list[it.position])
            dismiss()
        }
        view.findViewById<RecyclerView>(R.id.list).adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        val view = requireView()
        // Posting defers the work until after layout, so measuredHeight holds the sheet content's
        // real height.
        view.post {
            // Cap the sheet height when the content is taller than 60% of the screen
            val parent = view.parent as View
            val params = parent.layoutParams as CoordinatorLayout.LayoutParams
            // Example: density 2 and measuredHeight 1800 give i = 1800 − 144 = 1656. With
            // heightPixels 2000 the limit is 1200, so peek height and height both become 1656.
            val i = view.measuredHeight - (72 * view.resources.displayMetrics.density).toInt()
            if (i > view.resources.displayMetrics.heightPixels * 0.6) {
                val behavior = params.behavior as BottomSheetBehavior<*>
                behavior.peekHeight = i
                params.height = i
                parent.layoutParams = params
            }
        }
    }

    private fun search(text: String) {
        // A query of only spaces counts as blank and restores the full list.
        if (text.isNullOrBlank()) {
            adapter.update(availableCurrencies)
        } else {
            // Matches case-insensitively on the symbol or the full name, so "bit" matches a full
            // name such as "Bitcoin".
            val filtered = availableCurrencies.filter { it.first.contains(text, true) || it.second.fullName.contains(text, true) }
            adapter.update(filtered)
        }
    }
}
