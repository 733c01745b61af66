/*
 * Drives a clear button for a text field: the button is visible only while the field holds text.
 * Pressing it empties the field, notifies the listener and hides the button again. The constructor
 * wires the click handler and hides the button, but visibility follows typing only after this
 * object is added to the field as a text watcher.
 */
package io.cex.cex.ui.trade.trade.validators;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class CleanViewWatcher implements TextWatcher, View.OnClickListener {
    private Button clearButton;
    private EditText view;
    private onClearListener onClearListener;

    public CleanViewWatcher(Button clearButton, EditText view, onClearListener onClearListener) {
        this.clearButton = clearButton;
        this.view = view;
        this.onClearListener = onClearListener;
        this.clearButton.setOnClickListener(this);
        this.clearButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        view.getText().clear();
        onClearListener.cleared();
        clearButton.setVisibility(View.INVISIBLE);
    }

    public interface onClearListener {
        void cleared();
    }
}
