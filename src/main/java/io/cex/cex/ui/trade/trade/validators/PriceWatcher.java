/*
 * Recalculates the limit-order total as LimitWatcher does, then checks the typed price against the
 * pair's minimum and maximum price from the configuration provider. The error is cleared when the
 * pair has no boundary, the field is empty or the text does not parse. A minimum of 0 makes isOut
 * skip the range test.
 */
package io.cex.cex.ui.trade.trade.validators;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.TextView;

import io.cex.cex.models.CurrencyBoundary;

public class PriceWatcher extends LimitWatcher {

    public PriceWatcher(TextView setFirstView, TextView setSecondView, TextView resultView, TextView feeTextView) {
        super(setFirstView, setSecondView, resultView, feeTextView);
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        if(pair == null) return;
        CurrencyBoundary currBoundary = getConfigurationProvider().getPairCurrencyBoundaryByCode(pair);
        if(currBoundary != null && !TextUtils.isEmpty(s)) {
            Float minPrice = currBoundary.getMinPrice();
            Float maxPrice = currBoundary.getMaxPrice();

            try {
                Float price = Float.valueOf(s.toString());
                isOut(minPrice, maxPrice, price);
            } catch (NumberFormatException e) {
                noError();
            }
        } else {
            noError();
        }
    }
}
