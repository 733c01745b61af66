/*
 * Adds a range check on the amount field to the limit-order total calculation. The amount must lie
 * between the pair's minimum lot size and the most the user can afford. On the buy tab with a
 * price entered, that ceiling is the symbol1 amount the symbol2 balance buys after fees; otherwise
 * it is the raw balance.
 */
package io.cex.cex.ui.trade.trade.validators;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.TextView;

import io.cex.cex.logs.Logr;

import java.math.BigDecimal;

public class AmountWatcher extends LimitWatcher {

    private TextView priceView;

    public AmountWatcher(TextView setFirstView, TextView setSecondView, TextView resultView, TextView feeTextView) {
        super(setFirstView, setSecondView, resultView, feeTextView);
        // The second view is also the price source for the buy-tab ceiling, which needs setFee to
        // have been called.
        this.priceView = setSecondView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        String price = this.priceView.getText().toString();
        try {
            if (pair == null) return;
            String balance   = getBalance();
            if (TextUtils.isEmpty(s) || TextUtils.isEmpty(firstView.getText())) {
                noError();
            }
            else {
                Float minAmount = Float.valueOf(getCurrencyProfile().getMinLotSize());

                Float maxAmount =      "buy".equals(tab) && !TextUtils.isEmpty(price) ?
                        Float.valueOf(buySymbol1AmountBySymbol2AmountWithFee(balance, new BigDecimal(price), new BigDecimal(fee.floatValue()))) :
                        Float.valueOf(balance);

                isOut(minAmount, maxAmount, Float.valueOf(s.toString()));
            }

        } catch (NumberFormatException e) {
            Logr.e("Number format exception occurred " + e.toString());
        }
    }
}
