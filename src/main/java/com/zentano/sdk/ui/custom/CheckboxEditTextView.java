/*
 * A row that pairs a checkbox with an optional text field for one WithdrawalDestination. bind
 * copies the item's state into the views. After that, ticking the box or typing writes straight
 * back into the same item object and reports it through CheckboxEditListener. The text field is
 * shown only when the item is selected and its option asks for detailed input, and unticking
 * clears the stored address. Errors, focus changes and input events go to the text field.
 */
package com.zentano.sdk.ui.custom;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zentano.sdk.R;
import com.zentano.sdk.profile.DestinationData;
import com.zentano.sdk.profile.WithdrawalDestination;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ValidatorFactory;
import com.zentano.sdk.validation.Validators;

public class CheckboxEditTextView extends LinearLayout implements HasInputListener, ErrorDisplayable {

    public interface CheckboxEditListener {
        void onItemChanged(CheckboxEditTextView view, WithdrawalDestination item);
    }

    private CheckboxEditTextView.CheckboxEditListener listener;
    private SmartCheckbox checkbox;
    private SmartEditText editText;
    /**
     * Shared with the caller, not copied, so selected and address change in place; it is null
     * until bind, so getType and the listeners need bind to run first.
     */
    private WithdrawalDestination item;

    public CheckboxEditTextView(Context context) {
        super(context);
        init();
    }

    /**
     * The typed text is stored only while a callback is set; without one, edits never reach
     * item.address.
     */
    private void onTextEdited(String text) {
        if(this.listener != null) {
            item.address = text;
            this.listener.onItemChanged(this, item);
        }
    }

    public void init() {
        inflate(getContext(), R.layout.zn__view_checkbox_with_edittext, this);
        checkbox = findViewById(R.id.idntCheckbox);
        editText = findViewById(R.id.idntSubItemInput);
        editText.setOnTextChangedListener(this::onTextEdited);
        editText.setRules(Validators.fundItemDetailed());
    }

    public DestinationData getType() {
        return item.option;
    }

    public void setCallback(CheckboxEditListener listener) {
        this.listener = listener;
    }

    @Override
    public void setError(@Nullable CharSequence error) {
        editText.setError(error);
    }

    @Override
    public void setOnFocusChangeListener(@Nullable OnFocusChangeListener onFocusChangeListener) {
        editText.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void bind(WithdrawalDestination withdrawalDestinationObject) {
        this.item = withdrawalDestinationObject;

        // Clears any error left from a previously bound item, since the same row can be bound
        // again.
        setError(null);
        checkbox.setText(withdrawalDestinationObject.option.name);
        // Detaching the listener first keeps setChecked from running applyChecked, which would
        // clear the address of an unselected item and notify the callback during binding.
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setChecked(withdrawalDestinationObject.selected);
        checkbox.setOnCheckedChangeListener(this::onCheckedChanged);

        // The option description becomes the text field's hint when the option has a field, and
        // otherwise becomes the checkbox help.
        if(withdrawalDestinationObject.option.hasDetailedInput()) {
            editText.setSmartHint(withdrawalDestinationObject.option.description);
        } else {
            checkbox.setHelp(withdrawalDestinationObject.option.description);
        }

        if(withdrawalDestinationObject.option.hasDetailedInput()) {
            editText.setVisibility(withdrawalDestinationObject.selected ? VISIBLE : GONE);
            editText.setMaskedValue(withdrawalDestinationObject.address, false);
        }
        else {
            editText.setVisibility(GONE);
        }

    }

    private void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        applyChecked(b);
    }

    private void applyChecked(boolean checked) {
        item.selected = checked;

        // Unticking discards the address, so ticking again starts with an empty field.
        if(!checked) {
            item.address = null;
        }

        // The callback sees the updated item before the field's visibility and text change below.
        if(this.listener != null) {
            listener.onItemChanged(this, item);
        }

        editText.setVisibility(item.option.hasDetailedInput() && checked ? VISIBLE : GONE);
        editText.setText(item.address);

        // Scrolling happens only when the field has just been revealed, so the user sees where to
        // type.
        if (item.option.hasDetailedInput() && checked) {
            Logger.debug(this, "scroll to detailed");
            ViewUtils.scrollViewIntoView(this);
        }
    }

    @Override
    public boolean isDisplayed() {
        // Reports the row's own visibility, not the text field's.
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setInputListener(InputListener inputListener) {
        editText.setInputListener(inputListener);
    }
}
