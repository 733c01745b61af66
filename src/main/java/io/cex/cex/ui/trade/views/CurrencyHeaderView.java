/*
 * Header view that shows the selected currency pair as FIRST/SECOND, together with that pair's
 * last price. setSelectedPair fades the pair label in. setLastPrice formats the price to the
 * pair's configured precision, which it looks up through the application's session component, so a
 * pair must be selected before any price is set.
 */
package io.cex.cex.ui.trade.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.cex.cex.R;
import io.cex.cex.app.App;
import io.cex.ui.components.StringFormatUtils;

import java.util.Locale;

public class CurrencyHeaderView extends LinearLayout {
    private TextView tvCurrencyPair, tvCrossPrice;
    private boolean isAllPair = false;
    private Pair<String, String> selectedPair;

    public CurrencyHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public CurrencyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CurrencyHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context c) {
        inflate(c, R.layout.view_currency_header, this);
        tvCurrencyPair = (TextView) findViewById(R.id.tvCurrencyPair);
        tvCrossPrice = (TextView) findViewById(R.id.tvCrossPrice);
    }

    public Pair<String, String> getSelectedPair() {
        return selectedPair;
    }

    public void setSelectedPair(Pair<String, String> selectedPair) {
        this.selectedPair = selectedPair;
        isAllPair = false;
        // Locale.US fixes the formatting. The label starts fully transparent and fades in over 400
        // ms, and this restarts every time a pair is set.
        tvCurrencyPair.setText(String.format(Locale.US, "%s/%s", selectedPair.first, selectedPair.second));
        tvCurrencyPair.setAlpha(0.0f);
        tvCurrencyPair.animate().alpha(1.0f).setDuration(400).start();
    }

    public void updateHeader(Pair<String, String> currency) {
        setSelectedPair(currency);
        isAllPair = false;
    }


    public void setLastPrice(String lp) {
        // When isAllPair holds there is no single pair to price, so the price text is cleared
        // instead.
        if (isAllPair) {
            clearLP();
        } else {
            // The precision comes from the profile of the selected pair, so a null selectedPair
            // throws here.
            int pricePrecision = App.app.getSessionComponent().configurationProvider()
                    .getPairProfileByCode(Pair.create(selectedPair.first, selectedPair.second)).getPricePrecision();

            tvCrossPrice.setText(StringFormatUtils.formatAfterPoint(lp, pricePrecision));
        }
    }

    public void clearLP() {
        tvCrossPrice.setText("");
    }
}
