/*
 * Checks a market-buy amount typed in symbol2. It must lie between the pair's symbol2 minimum lot
 * size and the balance from getBalance, whose currency follows the tab.
 */
package io.cex.cex.ui.trade.trade.validators;

import android.text.Editable;
import android.text.TextUtils;

import io.cex.cex.models.CurrencyProfile;

import javax.inject.Inject;

public class MarketWatcherBuy extends RangeWatcher {
    private CurrencyProfile.Pair currProfile;

    @Inject
    public MarketWatcherBuy() {
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // A lone "." is skipped because Float.valueOf cannot parse it, so no error shows while a
        // decimal is being typed.
        if(currProfile != null && !TextUtils.isEmpty(s) && !".".contentEquals(s)) {
            Float min = Float.valueOf(currProfile.getMinLotSizeS2());
            Float balance = Float.valueOf(getBalance());
            Float amount = Float.valueOf(s.toString());

            isOut(min, balance, amount);
        } else {
            noError();
        }
    }

    public void setCurrencyProfile(CurrencyProfile.Pair currProfile) {
        this.currProfile = currProfile;
    }
}
