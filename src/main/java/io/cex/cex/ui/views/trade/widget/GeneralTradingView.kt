/*
 * Trading console widget with Market and Limit tabs, two numeric entry fields and buy and sell
 * buttons that pass the raw field text to an ITradeConsoleProtocol. setPair must be called before
 * any tab switch, because the tab listener reloads labels and input filters from the stored pair.
 * In market mode, the side the user touches decides which button is enabled: the left side buys
 * and the right side sells. In limit mode both buttons stay enabled. Text watchers on the fields
 * drive the clear icons, the part selector reset and a shared running total.
 */
package io.cex.cex.ui.views.trade.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Pair
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import com.mcxiaoke.koi.ext.onClick
import io.cex.cex.R
import io.cex.cex.ui.utils.valueString
import io.cex.cex.ui.views.trade.widget.watchers.TotalWatcher
import io.cex.ui.components.StringFormatUtils
import kotlinx.android.synthetic.main.view_general_trading.view.*

class GeneralTradingView : LinearLayout {

    private var tradeProtocol: ITradeConsoleProtocol? = null;
    private var pair: Pair<String, String>? = null;

    private var marketActiveFlag: Boolean = false;
    private var limitActiveFlag: Boolean = false;

    // Read by initHints and by every listener; assigning it directly does not refresh labels,
    // filters or buttons.
    var activeTab: TAB = TAB.MARKET;

    constructor(context: Context?) : super(context) {
        init(context);
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context);
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    enum class TAB {
        MARKET,
        LIMIT
    }

    enum class PART {
        LEFT, RIGHT
    }

    fun isMarketActive(): Boolean {
        return activeTab == TAB.MARKET
    }

    fun isLimitActive(): Boolean {
        return activeTab == TAB.LIMIT
    }

    fun setLimitActive(isLimitActive: Boolean) {
        limitActiveFlag = isLimitActive
    }

    fun setMarketActive(isMarketActive: Boolean) {
        marketActiveFlag = isMarketActive
    }

    fun getTradeProtocol(): ITradeConsoleProtocol? {
        return tradeProtocol
    }

    fun setTradeProtocol(tradeProtocol: ITradeConsoleProtocol?) {
        this.tradeProtocol = tradeProtocol
    }

    // Sets the tab and moves the indicator to match it (0 for market, 1 for limit); this method
    // itself does not touch hints or buttons.
    fun active(tab: TAB) {
        activeTab = tab

        when (tab) {
            TAB.MARKET -> {
                indicator.position = 0
            }
            TAB.LIMIT -> {
                indicator.position = 1
            }
        }
    }

    fun getPair(): Pair<String, String>? {
        return pair;
    }

    // Hints and filters are rebuilt for the new pair before it is stored. The fields are wiped
    // whenever either currency differs from the stored pair, including the first call when no pair
    // is stored yet. Setting the same pair again keeps the typed values. A null pair throws at the
    // !! assertion.
    fun setPair(pair: Pair<String, String>?) {
        initHints(pair!!)
        if (pair.first == this.pair?.first && pair.second != this.pair?.second) {
            leftField.setText("")
            rightField.setText("")
        } else if (pair.first != this.pair?.first) {
            leftField.setText("")
            rightField.setText("")
        }
        this.pair = pair;
    }

    // In market mode, the left field holds the second currency to spend and the right field the
    // first currency to sell, each capped to that currency's precision. In limit mode, the left
    // field is the amount in the first currency and the right field is the price, capped to the
    // pair's price precision.
    private fun initHints(pair: Pair<String, String>) {

        val configurationProvider = io.cex.cex.app.App.app.getSessionComponent().configurationProvider();

        if (isLimitActive()) {
            leftCurrency.text = pair.first;
            rightCurrency.text = pair.second;

            leftFieldHint.setText(R.string.amount);
            rightFieldHint.setText(R.string.price);

            leftField.filters = arrayOf<InputFilter>(TradeInputFilter(configurationProvider.getCurrencyProfileByCode(pair.first).precision));
            rightField.filters = arrayOf<InputFilter>(TradeInputFilter(configurationProvider.getPairProfileByCode(pair).pricePrecision));
        }
        if (isMarketActive()) {
            leftCurrency.text = pair.second;
            rightCurrency.text = pair.first;

            leftFieldHint.text = resources.getString(R.string.trade_usd_to_spend_hint, pair.second);
            rightFieldHint.text = resources.getString(R.string.trade_sell_bct, pair.first);

            leftField.filters = arrayOf<InputFilter>(TradeInputFilter(configurationProvider.getCurrencyProfileByCode(pair.second).precision));
            rightField.filters = arrayOf<InputFilter>(TradeInputFilter(configurationProvider.getCurrencyProfileByCode(pair.first).precision));
        }
    }

    private fun disableButtons() {
        sellButton.isEnabled = false
        sellButton.isActivated = false
        buyButton.isEnabled = false
        buyButton.isActivated = false
    }

    fun init(context: Context?) {
        inflate(context, R.layout.view_general_trading, this);

        // Tab 0 is Market and tab 1 is Limit; both the click listener and active() rely on this
        // order.
        indicator.addTabs(R.string.trade_view_market.valueString(), R.string.trade_view_limit.valueString());
        indicator.position = 0;

        // Switching tabs wipes both fields and then reloads the hints. activeTab must already hold
        // the new tab when initHints runs, since initHints branches on it. Market starts with both
        // buttons disabled until a side is chosen, while Limit enables both.
        indicator.onTabClickListener = {
            pos ->
            when (pos) {
                0 -> {
                    activeTab = TAB.MARKET;

                    clear();

                    initHints(pair!!)

                    disableButtons();
                }
                1 -> {
                    clear();

                    activeTab = TAB.LIMIT;

                    initHints(pair!!);

                    buyButton.isEnabled = true;
                    buyButton.isActivated = true;

                    sellButton.isEnabled = true;
                    sellButton.isActivated = true;
                }
            }
        }
        // Market is the initial tab, so no side has been chosen yet.
        disableButtons();

        // In market mode, picking the left (spend) side means buying, so only buy is enabled; in
        // limit mode these clicks leave the buttons unchanged.
        leftPart.setOnClickListener {
            if (activeTab == TAB.MARKET) {
                sellButton.isEnabled = false
                sellButton.isActivated = false
                buyButton.isEnabled = true
                buyButton.isActivated = true
            }
        }

        rightPart.setOnClickListener {
            if (activeTab == TAB.MARKET) {
                sellButton.isEnabled = true
                sellButton.isActivated = true
                buyButton.isEnabled = false
                buyButton.isActivated = false
            }
        }

        // Makes the same side choice on touch; returning false lets the field still receive the
        // event for focus and cursor placement.
        leftField.setOnTouchListener { _, _ ->
            if (activeTab == TAB.MARKET) {
                sellButton.isEnabled = false
                sellButton.isActivated = false
                buyButton.isEnabled = true
                buyButton.isActivated = true
            }
            false
        }

        rightField.setOnTouchListener { _, _ ->

            if (activeTab == TAB.MARKET) {
                sellButton.isEnabled = true
                sellButton.isActivated = true
                buyButton.isEnabled = false
                buyButton.isActivated = false
            }
            false
        }

        // Field text is passed unparsed: the spend and sell amounts in market mode, or the amount
        // and price in limit mode. Nothing happens while no protocol is set.
        buyButton.setOnClickListener {
            tradeProtocol?.buy(leftField?.text.toString(), rightField?.text.toString(), activeTab)
        }

        sellButton.setOnClickListener {
            tradeProtocol?.sell(leftField?.text.toString(), rightField?.text.toString(), activeTab)
        }

        // One watcher instance listens to both fields, so a change in either one reaches
        // totalValue.
        val totalWatcher = TotalWatcher(
                totalValue,
                leftField,
                rightField
        )
        leftField.addTextChangedListener(totalWatcher)
        rightField.addTextChangedListener(totalWatcher)

        rightField.setOnFocusChangeListener { v, isFocused ->
            if ((v.id == io.cex.app.prod.R.id.rightField || v.id != io.cex.app.prod.R.id.leftField) && !isFocused) {
                val inputMethodManager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }

        leftField.setOnFocusChangeListener { v, isFocused ->
            if ((v.id == io.cex.app.prod.R.id.leftField || v.id != io.cex.app.prod.R.id.rightField) && !isFocused) {
                val inputMethodManager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }

        // The clear icons start hidden; the watchers below show them once a field holds at least
        // two characters.
        leftClear.visibility = View.INVISIBLE;
        rightClear.visibility = View.INVISIBLE;

        // Resets the selector to the first part whatever the tab, whereas the right clear icon
        // does so only in market mode.
        leftClear.onClick {
            leftField.getText().clear();
            leftField.setHint("0.0");
            partSelector.position = 0
        }

        rightClear.onClick {
            rightField.getText().clear();
            rightField.setHint("0.0");
            if (activeTab == TAB.MARKET) {
                partSelector.position = 0
            }
        }

        // Emptying the left field resets partSelector. The icon appears from two characters on:
        // "5" keeps it hidden, while "5." shows it.
        leftField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edit: Editable?) {
                if (edit.isNullOrEmpty()) {
                    partSelector.position = 0
                }

                leftClear.visibility = if (edit!!.length < 2) View.INVISIBLE else View.VISIBLE;
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Mirrors the left watcher, except that the selector reset applies only in market mode.
        rightField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edit: Editable?) {

                if (edit.isNullOrEmpty() && activeTab == TAB.MARKET) {
                    partSelector.position = 0
                }

                rightClear.visibility = if (edit!!.length < 2) View.INVISIBLE else View.VISIBLE;
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        limitHintFeature();
    }

    // Fires the part's own click handler, so the market-mode button choice applies just as if the
    // user had tapped that part.
    fun activePart(part: PART) {
        when (part) {
            PART.LEFT -> {
                leftPart.callOnClick();
            }
            PART.RIGHT -> {
                rightPart.callOnClick();
            }
        }
    }

    // In limit mode, a long press copies the price field's current hint into the field and moves
    // the cursor to the end. Returning true marks the long press as handled in both modes.
    fun limitHintFeature() {
        rightField.setOnLongClickListener {

            if (isLimitActive()) {
                rightField.setText(rightField.getHint())
                StringFormatUtils.cursorToEnd(rightField, rightField.getText().length);
            }

            true
        }
    }

    // Because the fields end up empty, the text watchers hide both clear icons.
    fun clear() {
        leftField.getText().clear()
        rightField.getText().clear()
        leftField.setHint("0.0")
        rightField.setHint("0.0")

        partSelector.position = 0
    }

}
