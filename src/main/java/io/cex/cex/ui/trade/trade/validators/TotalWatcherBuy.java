/*
 * Watches a buy order's total as it is typed and records whether it exceeds the available balance.
 * It colours a text view red when over the balance and grey otherwise, and isError reports the
 * result. setView and setBalance must both be called before any text change arrives.
 */
package io.cex.cex.ui.trade.trade.validators;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import io.cex.cex.R;
import io.cex.cex.logs.Logr;

import javax.inject.Inject;

public class TotalWatcherBuy implements TextWatcher, IInsufficientError {
    private Boolean errorBalance = false;
    private String balance;
    private TextView textView;
    public RangeWatcher.OnErrorListener onErrorListener;

    @Inject
    public TotalWatcherBuy() {
    }

    public void setView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        Logr.i("Total is %s", editable);
        // Empty text and a lone decimal point are skipped, since neither parses as a number, so
        // the previous error state and colour stay in place.
        if (!TextUtils.isEmpty(editable) && !".".equals(editable.toString())) {
            Float total = Float.valueOf(editable.toString());
            // A null or non-numeric balance makes parseFloat throw here. Example: a total of 5.5
            // against a balance of "5" is an error, while 5 against "5" is not, because equality
            // passes.
            float balance = Float.parseFloat(this.balance);
            if (total > balance) {
                setErrorBalance();
            } else {
                noErrorBalance();
            }
        }
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    @Override
    public boolean isError() {
        return errorBalance;
    }

    public void noErrorBalance() {
        textView.setTextColor(textView.getContext().getResources().getColor(R.color.text_grey));
        errorBalance = false;
    }

    public void setErrorBalance() {
        textView.setTextColor(textView.getContext().getResources().getColor(R.color.text_red));
        errorBalance = true;
    }

    public void setOnErrorListener(RangeWatcher.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }
}
