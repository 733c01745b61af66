/*
 * A form row for one ProfileSection. A checkbox marks the section required, attach and edit
 * buttons ask the listener to open the section's images, and a label field appears only for a
 * required section whose category is "other". bind applies the stored state to the views without
 * firing callbacks. Later ticks and typing change the same item in place and report it through
 * FiatFundListener. Errors show in a separate error layout, not on the input.
 */
package com.zentano.sdk.ui.custom;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zentano.sdk.R;
import com.zentano.sdk.profile.Category;
import com.zentano.sdk.profile.ProfileSection;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ValidatorFactory;
import com.zentano.sdk.validation.Validators;

/**
 * One row for a ProfileSection. The checkbox sets item.required, the attach or edit button opens
 * the section's images, and a free-text input is shown for the "other" category.
 */
public class FiatFundView extends LinearLayout implements HasInputListener, ErrorDisplayable {

    private  SmartButton editButton;
    private  SmartButton attachButton;
    private  SmartCheckbox checkbox;
    private SmartEditText detailedInput;
    private View errorLayout;
    private SmartTextView errorMessage;
    private FiatFundListener listener;
    /**
     * Shared with the caller and changed in place; it is null until bind, so clicks, typing and
     * getType need bind to run first.
     */
    private ProfileSection item;

    public interface FiatFundListener {
        void onItemChanged(FiatFundView view, ProfileSection item);
        void onEditRequested(FiatFundView view, ProfileSection item);
    }

    public FiatFundView(Context context) {
        super(context);
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.zn__view_fiat_fund, this);
        checkbox = findViewById(R.id.idntCheckbox);
        detailedInput = findViewById(R.id.idntDocumentTypeDetailedInput);
        editButton = findViewById(R.id.idntBtnEdit);
        attachButton = findViewById(R.id.idntBtnAttach);

        errorLayout = findViewById(R.id.idntErrorLayout);
        errorMessage = findViewById(R.id.idntErrorMessage);

        // Both buttons trigger the same onEditRequested callback; which one is visible shows
        // whether images already exist.
        ViewUtils.setSafeClickListener(attachButton, this::onAttachClicked);
        ViewUtils.setSafeClickListener(editButton, this::onEditClicked);
        detailedInput.setOnTextChangedListener(this::onDetailedTextChanged);
        detailedInput.setRules(Validators.fiatFundDetailed());
    }

    private void onAttachClicked(View view) {
        if (listener != null) {
            listener.onEditRequested(this, item);
        }
    }

    private void onEditClicked(View view) {
        if (listener != null) {
            listener.onEditRequested(this, item);
        }
    }

    /**
     * The label is written to the item only while a listener is set.
     */
    private void onDetailedTextChanged(String text) {
        if (listener != null) {
            item.label = text;
            listener.onItemChanged(this, item);
        }
    }

    public void bind(ProfileSection item) {
        this.item = item;

        // Hides any error left from a previous binding.
        setError(null);
        checkbox.setText(item.category.name);
        // Attach shows only for a required section with no images. Edit shows only for a required
        // section that has images. INVISIBLE keeps the buttons' space in the layout.
        attachButton.setVisibility(!item.required || !item.images.isEmpty() ? INVISIBLE : VISIBLE);
        editButton.setVisibility(!item.required || item.images.isEmpty() ? INVISIBLE : VISIBLE);

        // The listener is detached while the stored state is applied. Otherwise applyChecked would
        // run, and for an unchecked item it would clear images, kind and label and notify the
        // callback.
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setChecked(item.required);
        checkbox.setOnCheckedChangeListener(this::onCheckedChanged);

        if (item.hasOtherCategory()) {
            detailedInput.setHintRes(R.string.zn__fiat_fund_hint_other, new Object[0]);
            detailedInput.setVisibility(item.required ? VISIBLE : GONE);
            detailedInput.setMaskedValue(item.label, false);
        } else {
            detailedInput.setVisibility(View.GONE);
        }

        // The category description goes to the checkbox help for every category, including
        // "other".
        checkbox.setHelp(item.category.description);

    }

    private void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        applyChecked(b);
    }

    /**
     * Unchecking wipes images, kind and label, so checking again starts empty and shows the
     * attach button.
     */
    private void applyChecked(boolean checked) {
        // Any shown error is hidden on every tick or untick.
        errorLayout.setVisibility(GONE);
        item.required = checked;
        
        if (!checked) {
            item.images.clear();
            item.kind = null;
            item.label = null;
        }

        // Hidden buttons become GONE here, whereas bind makes them INVISIBLE.
        attachButton.setVisibility(item.required && item.images.isEmpty() ? VISIBLE : GONE);
        editButton.setVisibility(item.required && !item.images.isEmpty() ? VISIBLE : GONE);

        // The listener gets the item after its fields and buttons are updated but before the label
        // field changes.
        if (listener != null) {
            listener.onItemChanged(this, item);
        }

        detailedInput.setVisibility(item.hasOtherCategory() && checked ? VISIBLE : GONE);
        detailedInput.setText(item.label);

        if (item.hasOtherCategory() && checked) {
            Logger.debug(this, "scroll to detailed");
            ViewUtils.scrollViewIntoView(this);
        }
    }


    @Override
    public boolean isDisplayed() {
        // Reports the row's own visibility, not the label field's.
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setInputListener(@Nullable InputListener inputListener) {
        detailedInput.setInputListener(inputListener);
    }

    @Override
    public void setError(@Nullable CharSequence error) {
        // Only null hides the error layout; any other text, including an empty one, shows it.
        if (error == null) {
            errorLayout.setVisibility(GONE);
        }
        else {
            errorLayout.setVisibility(VISIBLE);
            errorMessage.setText(error);
        }
    }

    /**
     * Passing null stops the change and edit callbacks, and also stops typed labels from being
     * stored in the item.
     */
    public void setCallback(@Nullable FiatFundListener listener) {
        this.listener = listener;
    }

    public Category getType() {
        return item.category;
    }

    /**
     * Returns the label input itself, so changes made through it affect this row.
     */
    public SmartEditText getDetailedView() {
        return detailedInput;
    }
}
