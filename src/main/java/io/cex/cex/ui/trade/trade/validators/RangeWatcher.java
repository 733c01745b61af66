/*
 * Base text watcher shared by the trade validators. It holds the pair, tab, providers and the
 * field whose background shows the error state. isOut compares a value with a range and records an
 * error flag and message. setView supplies the field, its context and a tag that picks price or
 * amount wording, using the constants at the end. Subclasses call isOut from afterTextChanged
 * after the pair, tab and balance provider are set, since the check also reads the balance.
 */
package io.cex.cex.ui.trade.trade.validators;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;

import io.cex.cex.R;
import io.cex.cex.controllers.IBalanceProvider;
import io.cex.cex.controllers.IConfigurationProvider;
import io.cex.cex.logs.Logr;

public class RangeWatcher implements TextWatcher {
    private Context context;
    private View view;
    private Boolean error = false;
    private String reason;
    private String balance;

    private IConfigurationProvider configurationProvider;
    private IBalanceProvider balanceProvider;
    public String tab;
    protected Pair<String, String> pair;
    private OutOfRangeListener outOfRangeListener;
    /**
     * Stays -1 until setView gives a tag; with -1, no range message is chosen.
     */
    private int tag = -1;
    public OnErrorListener onErrorListener;

    protected void isOut(Float min, Float max, Float amount) {
        Logr.i("Value %s is on range [%s, %s]", amount, min, max);

        // Flags an error when min is non-zero and the amount is outside [min, max], or whenever
        // the balance text is exactly "0". Example: min 0.01, max 5 and amount 6 set an error. A
        // min of 0 turns the range test off.
        if((min != 0 && (min > amount || amount > max)) || "0".equals(getBalance())) {
            Logr.e("Value %s is out of range [%s, %s]; Tag: %s", amount, min, max, tag);
            setError();
            // Messages use the context that only setView provides.
            switch (tag) {
                case PRICE:
                    if (min > amount)
                        reason = context.getString(R.string.error_minimum_price, min);
                    if (max < amount)
                        reason = context.getString(R.string.error_maximum_price, max);
                    break;
                case AMOUNT:
                case MARKET:
                    if (min > amount)
                        reason = context.getString(R.string.error_minimum_amount, min);
                    // A max of 0 never produces a maximum message for amounts.
                    if (max != 0 && max < amount)
                        reason = context.getString(R.string.error_maximum_amount, max);

                    break;
            }

            // With a zero balance, any positive amount replaces the range message with the
            // insufficient-funds text.
            if ("0".equals(getBalance()) && Double.parseDouble(amount.toString()) > Double.parseDouble(getBalance())) {
                reason = context.getString(R.string.error_insufficient_founds);
            }

            if(outOfRangeListener != null) {
                // Passes the minimum-price string id when the value is below min and the
                // maximum-price id otherwise, whatever the tag.
                outOfRangeListener.outOfRange(min > amount ? R.string.error_minimum_price : R.string.error_maximum_price);
            }

        } else {
            noError();
        }
    }

    /**
     * Resets the background if a view is set and clears both the flag and the reason.
     */
    public void noError(){
        if(view != null) view.setBackgroundResource(R.drawable.bck_empty_with_stroke);
        error = false;
        reason = null;
    }

    public void setError(){
        if(view != null) view.setBackgroundResource(R.drawable.corner_field_red);
        error = true;
    }

    public boolean isError(){
        return error;
    }

    public String getErrorReason(){
        return reason;
    }

    public void setView(View view) {
        setView(view, -1);
    }

    public void setView(View view, int tag) {
        this.view = view;
        this.tag = tag;
        this.context = view.getContext();
    }

    public void setConfigurationProvider(IConfigurationProvider provider) {
        configurationProvider = provider;
    }

    protected IConfigurationProvider getConfigurationProvider() {
        return configurationProvider;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public IBalanceProvider getBalanceProvider() {
        return balanceProvider;
    }

    public void setBalanceProvider(IBalanceProvider balanceProvider) {
        this.balanceProvider = balanceProvider;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOutOfRangeListener(OutOfRangeListener onErrorListener) {
        this.outOfRangeListener = onErrorListener;
    }

    /**
     * Asks the provider again on each call: the buy tab uses the pair's second currency and any
     * other tab the first. So the pair and balance provider must be set first.
     */
    public String getBalance() {
        if ("buy".equals(tab)) {
            balance = getBalanceProvider().getBalance(pair.second);
        } else {
            balance = getBalanceProvider().getBalance(pair.first);
        }
        return balance;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setPair(Pair<String, String> pair) {
        this.pair = pair;
    }

    public interface OnErrorListener {
        void errorOfBounds();
    }

    public interface OutOfRangeListener {
        void outOfRange(int whatSides);
    }

    /**
     * Tags passed to setView to choose the wording; AMOUNT and MARKET share the amount messages.
     */
    public static final int PRICE = 101;
    public static final int AMOUNT = 102;
    public static final int MARKET = 103;
}
