/*
 * Checks a sell amount typed into a field against the available balance and the pair's minimum lot
 * size. The result is kept in a flag that callers read through isError. setBalance and
 * setCurrencyProfile feed the check, which runs only once a profile is set and never touches a
 * view.
 */
package io.cex.cex.ui.trade.trade.validators;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import io.cex.cex.logs.Logr;
import io.cex.cex.models.Balance;
import io.cex.cex.models.CurrencyProfile;

import javax.inject.Inject;

public class AmountSellWatcher implements TextWatcher, IInsufficientError {

    private Balance balance;
    private CurrencyProfile.Pair currProfile;
    /**
     * Starts false, so isError reports no error until a check fails.
     */
    private Boolean errorBalance = false;

    public RangeWatcher.OnErrorListener onErrorListener;

    @Inject
    public AmountSellWatcher() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logr.i("Total is %s", s);
        try {
            // Empty text or a missing profile leaves the flag as it was. Once a profile is set, a
            // balance must also have been set before text arrives, because it is read below.
            if (!TextUtils.isEmpty(s) && currProfile != null) {
                Float amount = Float.valueOf(s.toString());
                Float minLotSize = Float.valueOf(currProfile.getMinLotSize());

                float availableBalance = Float.parseFloat(balance.getAvailable());

                // Example: available 2.5 and minimum lot 0.01; an amount of 3 or 0.005 sets the
                // error, while 1 clears it.
                if (amount > availableBalance || minLotSize > amount) {
                    setErrorBalance();
                    return;

                }
                noErrorBalance();

            }
        } catch (NumberFormatException e) {
            // Unparsable text such as "1.2.3" is only logged, and the flag keeps its previous
            // value.
            Logr.e("Number format exception occurred " + e.toString());
        }
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    public void setCurrencyProfile(CurrencyProfile.Pair currProfile) {
        this.currProfile = currProfile;
    }

    @Override
    public boolean isError() {
        return errorBalance;
    }

    public void noErrorBalance() {
        this.errorBalance = false;
    }

    public void setErrorBalance() {
        this.errorBalance = true;
    }

    public void setOnErrorListener(RangeWatcher.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }
}
