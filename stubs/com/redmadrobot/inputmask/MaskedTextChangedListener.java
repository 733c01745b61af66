// Stand-in for redmadrobot input-mask (not served by Maven Central): a TextWatcher that keeps an EditText in the
// best-fitting of its masks and reports the extracted value.
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy;
import com.redmadrobot.inputmask.helper.Mask;

import java.util.ArrayList;
import java.util.List;

public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {

    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue);
    }

    private final Mask primaryMask;
    private final List<Mask> affineMasks = new ArrayList<>();
    private final AffinityCalculationStrategy strategy;
    private final boolean autocomplete;
    private final EditText field;
    private final TextWatcher listener;
    private final ValueListener valueListener;

    private Mask.Result result;
    private boolean formatting;

    public MaskedTextChangedListener(String primaryFormat, List<String> affineFormats,
                                     AffinityCalculationStrategy affinityCalculationStrategy, boolean autocomplete,
                                     EditText field, TextWatcher listener, ValueListener valueListener) {
        this.primaryMask = new Mask(primaryFormat);
        for (String format : affineFormats) affineMasks.add(new Mask(format));
        this.strategy = affinityCalculationStrategy;
        this.autocomplete = autocomplete;
        this.field = field;
        this.listener = listener;
        this.valueListener = valueListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (formatting) return;
        if (listener != null) listener.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (formatting) return;
        boolean deletion = before > 0 && count == 0;
        String text = s.toString();
        result = pickMask(text).apply(text, deletion ? start : start + count, autocomplete && !deletion);
        if (listener != null) listener.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable edit) {
        if (formatting || result == null) return;
        show(edit, result);
        if (listener != null) listener.afterTextChanged(edit);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!autocomplete || !hasFocus) return;
        String text = field.getText() == null ? "" : field.getText().toString();
        show(field.getText(), pickMask(text).apply(text, text.length(), true));
    }

    private void show(Editable edit, Mask.Result shown) {
        formatting = true;
        edit.replace(0, edit.length(), shown.formattedText);
        formatting = false;
        field.setSelection(Math.min(shown.caretPosition, edit.length()));
        if (valueListener != null) valueListener.onTextChanged(shown.complete, shown.extractedValue);
    }

    private Mask pickMask(String text) {
        Mask best = primaryMask;
        int bestAffinity = primaryMask.affinity(text, strategy);
        for (Mask mask : affineMasks) {
            int affinity = mask.affinity(text, strategy);
            if (affinity > bestAffinity) {
                best = mask;
                bestAffinity = affinity;
            }
        }
        return best;
    }
}
