/*
 * Checks a market-sell amount against the pair's minimum lot size and the balance from getBalance.
 * The error is cleared when no profile is set, the field is empty or the text does not parse.
 */
package io.cex.cex.ui.trade.trade.validators;

import android.text.Editable;
import android.text.TextUtils;

import io.cex.cex.models.CurrencyProfile;

import javax.inject.Inject;

public class MarketWatcherSell extends RangeWatcher {
    private CurrencyProfile.Pair currProfile;

    @Inject
    public MarketWatcherSell() {
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        if(currProfile != null && !TextUtils.isEmpty(s)) {
            Float min = Float.valueOf(currProfile.getMinLotSize());
            Float balance = Float.valueOf(getBalance());
            Float amount;
            try {
                amount = Float.valueOf(s.toString());
            } catch (NumberFormatException e) {
                // Unparsable text, such as a lone ".", counts as no error instead of throwing.
                noError();
                return;
            }

            isOut(min, balance, amount);
        } else {
            noError();
        }
    }

    public void setCurrencyProfile(CurrencyProfile.Pair currProfile) {
        this.currProfile = currProfile;
    }
}
