/*
 * Adapts an RxJava Consumer callback to a static handler in BundleTradeSellFragment. The
 * constructor captures two input fields, two error field and message pairs, a side flag and two
 * symbol strings. Each emitted value is cast to a kotlin Pair and passed, with all nine captured
 * values, to BundleTradeSellFragment.onPairEmitted.
 */
package io.cex.cex.ui.bundles;

import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import kotlin.Pair;

final public class BundleTradeSellConsumer implements Consumer {
    /**
     * All nine fields are final, so one consumer instance always reports to the same views and
     * symbols it was built with.
     */
    public final EditText recountField;
    public final BundleTradeSellFragment fragment;
    public final boolean isLeft;
    public final String symbolToUpdate;
    public final String symbolFromState;
    public final EditText errorField;
    public final TextView errorMessage;
    public final EditText errorField2;
    public final TextView errorMessage2;

    public BundleTradeSellConsumer(EditText recountField, BundleTradeSellFragment fragment, boolean isLeft, String symbolToUpdate, String symbolFromState, EditText errorField, TextView errorMessage, EditText errorField2, TextView errorMessage2) {
        this.recountField = recountField;
        this.fragment = fragment;
        this.isLeft = isLeft;
        this.symbolToUpdate = symbolToUpdate;
        this.symbolFromState = symbolFromState;
        this.errorField = errorField;
        this.errorMessage = errorMessage;
        this.errorField2 = errorField2;
        this.errorMessage2 = errorMessage2;
    }

    @Override
    public final void accept(Object result) {
        // The unchecked cast throws ClassCastException if the stream emits anything other than a
        // Pair.
        BundleTradeSellFragment.onPairEmitted(this.recountField, this.fragment, this.isLeft, this.symbolToUpdate, this.symbolFromState, this.errorField, this.errorMessage, this.errorField2, this.errorMessage2, (Pair) result);
    }
}
