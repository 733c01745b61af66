/*
 * One checkbox row bound to a Choice: checking it shows a detail input, unchecking hides it and
 * clears the label, and each change is written into the bound Choice and reported to the listener.
 * bind must run before the user interacts, since the handlers read the bound item.
 */
package com.zentano.sdk.ui.custom;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zentano.sdk.R;
import com.zentano.sdk.profile.Choice;
import com.zentano.sdk.profile.CryptoFundType;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.Validators;

/**
 * Row of the crypto source-of-funds step: a checkbox for one source type and, once checked, its detail input.
 */
public class CryptoSourceView extends LinearLayout implements HasInputListener, ErrorDisplayable {

    public interface CryptoSourceListener {
        void onItemChanged(CryptoSourceView view, Choice item);
    }

    private CryptoSourceListener listener;
    private SmartCheckbox checkbox;
    private SmartEditText detailedInput;
    /**
     * The Choice passed to bind; the handlers change its fields in place.
     */
    private Choice item;

    public CryptoSourceView(Context context) {
        super(context);
        inflate(getContext(), R.layout.zn__view_checkbox_with_edittext, this);
        checkbox = findViewById(R.id.idntCheckbox);
        detailedInput = findViewById(R.id.idntSubItemInput);
        detailedInput.setOnTextChangedListener(this::onTextEdited);
        detailedInput.setRules(Validators.fundItemDetailed());
    }

    private void onTextEdited(String text) {
        if (listener != null) {
            // The typed text reaches item.label only while a listener is set.
            item.label = text;
            listener.onItemChanged(this, item);
        }
    }

    public void setCallback(CryptoSourceListener listener) {
        this.listener = listener;
    }

    public CryptoFundType getType() {
        return item.option;
    }

    public SmartEditText getDetailedView() {
        return detailedInput;
    }

    public void bind(Choice choice) {
        this.item = choice;
        setError(null);
        checkbox.setText(choice.option.name);
        // The listener is detached while the saved state is applied, so binding does not clear the
        // label, notify the listener or scroll.
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setChecked(choice.selected);
        checkbox.setOnCheckedChangeListener(this::onCheckedChanged);
        detailedInput.setSmartHint(choice.option.description);
        detailedInput.setVisibility(choice.selected ? VISIBLE : GONE);
        detailedInput.setMaskedValue(choice.label, false);
    }

    private void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        item.selected = checked;
        // Unchecking drops the detail text, and the setText below then empties the hidden input
        // too.
        if (!checked) item.label = null;
        if (listener != null) listener.onItemChanged(this, item);
        detailedInput.setVisibility(checked ? VISIBLE : GONE);
        detailedInput.setText(item.label);
        // Brings the row, now taller with its input shown, into view.
        if (checked) ViewUtils.scrollViewIntoView(this);
    }

    @Override
    public void setError(@Nullable CharSequence error) {
        detailedInput.setError(error);
    }

    @Override
    public boolean isDisplayed() {
        // Uses the row's own visibility, not that of the detail input.
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setInputListener(InputListener inputListener) {
        detailedInput.setInputListener(inputListener);
    }
}
