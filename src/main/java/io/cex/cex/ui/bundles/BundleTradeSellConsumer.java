package io.cex.cex.ui.bundles;

import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import kotlin.Pair;

/**
 * Captures the nine values onPairEmitted needs and forwards each emitted item to it together with
 * them.
 */
final public class BundleTradeSellConsumer implements Consumer {
    public final EditText firstEditText;
    public final BundleTradeSellFragment fragment;
    public final boolean flag;
    public final String firstText;
    public final String secondText;
    public final EditText secondEditText;
    public final TextView firstTextView;
    public final EditText thirdEditText;
    public final TextView secondTextView;

    /**
     * Values are handed to onPairEmitted in this same order. Reordering either signature can
     * silently swap the two Strings or the three EditTexts.
     */
    public BundleTradeSellConsumer(EditText editText, BundleTradeSellFragment bundleTradeSellFragment, boolean flag, String firstText, String secondText, EditText editText2, TextView textView, EditText editText3, TextView textView2) {
        this.firstEditText = editText;
        this.fragment = bundleTradeSellFragment;
        this.flag = flag;
        this.firstText = firstText;
        this.secondText = secondText;
        this.secondEditText = editText2;
        this.firstTextView = textView;
        this.thirdEditText = editText3;
        this.secondTextView = textView2;
    }

    @Override
    public final void accept(Object obj) {
        BundleTradeSellFragment.onPairEmitted(this.firstEditText, this.fragment, this.flag, this.firstText, this.secondText, this.secondEditText, this.firstTextView, this.thirdEditText, this.secondTextView, (Pair) obj);
    }
}
