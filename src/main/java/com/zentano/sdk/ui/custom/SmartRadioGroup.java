/*
 * Wraps an inflated title, a yes/no RadioGroup and an underline view, and reports the choice to a
 * CheckedListener as a boolean. Any check change clears the error state, and setError turns the
 * title and underline to the error color when the message is non-empty. The title resource is read
 * from attributes before inflation so initViews can apply it.
 */
package com.zentano.sdk.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zentano.sdk.R;

/**
 * Yes/no RadioGroup that can display an error state.
 */
public class SmartRadioGroup extends LinearLayout implements ErrorDisplayable {
    
    private SmartTextView titleView;
    private RadioGroup radioGroup;
    private RadioButton yesButton, noButton;
    private View underline;
    
    /**
     * defaultTextColor is the title color captured right after inflation, used to restore the
     * title once an error is cleared.
     */
    private int groupTitleRes, defaultTextColor;
    private CheckedListener listener;
    
    public SmartRadioGroup(Context context) {
        super(context);
        readAttributes(context, null);
        initViews(context);
    }
    
    public SmartRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews(context);
    }
    
    public SmartRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews(context);
    }
    
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmartRadioGroup);
        groupTitleRes = a.getResourceId(R.styleable.SmartRadioGroup_groupTitle, 0);
        a.recycle();
    }
    
    private void initViews(Context context) {
        inflate(getContext(), R.layout.zn__view_radiogroup, this);
    
        titleView = (SmartTextView) findViewById(R.id.idntRadioGroupTitle);
        radioGroup = (RadioGroup) findViewById(R.id.idntRadioGroup);
        yesButton = (RadioButton) findViewById(R.id.idntRadioBtnYes);
        noButton = (RadioButton) findViewById(R.id.idntRadioBtnNo);
        underline = findViewById(R.id.idntRadioUnderline);
    
        titleView.setTextRes(groupTitleRes);
        defaultTextColor = titleView.getCurrentTextColor();
    
        setupCheckListener();
    }
    
    private void setupCheckListener() {
        radioGroup.setOnCheckedChangeListener(this::onCheckedChanged);
    }
    
    /**
     * Any id other than the yes button counts as false, including the -1 that RadioGroup reports
     * after clearCheck, so clearing with notify on reports false.
     */
    private void onCheckedChanged(RadioGroup group, int checkedId) {
        setErrorState(false);
        if (listener == null) return;
        if (yesButton.getId() == checkedId) listener.onChecked(true);
        else listener.onChecked(false);
    }
    
    /**
     * The underline is tinted with SRC_IN so the error color replaces its background color;
     * clearing the filter restores the original color.
     */
    private void setErrorState(boolean hasError) {
        int errorColor = ContextCompat.getColor(getContext(), R.color.zn__error_color);
        if (hasError) {
            underline.getBackground().setColorFilter(
                new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.zn__error_color), PorterDuff.Mode.SRC_IN));
            titleView.setTextColor(errorColor);
        } else {
            titleView.setTextColor(defaultTextColor);
            underline.getBackground().clearColorFilter();
        }
    }
    
    public void setChecked(@Nullable Boolean state, boolean notify) {
        // With notify false the listener is detached during the change, so neither the
        // CheckedListener nor the error reset runs; it is reattached afterwards.
        if (!notify) radioGroup.setOnCheckedChangeListener(null);
        if (state == null) radioGroup.clearCheck();
        else radioGroup.check(state ? R.id.idntRadioBtnYes : R.id.idntRadioBtnNo);
        if (!notify) setupCheckListener();
    }
    
    @Override
    public boolean isDisplayed() {
        return this.getVisibility() == View.VISIBLE;
    }
    
    @Override
    public void setError(CharSequence error) {
        // A null or empty message clears the error state.
        setErrorState(!TextUtils.isEmpty(error));
    }
    
    /**
     * Only the buttons are disabled; the title and underline keep their look.
     */
    public void setEditable(boolean isEnabled) {
        yesButton.setEnabled(isEnabled);
        noButton.setEnabled(isEnabled);
    }
    
    public void setListener(CheckedListener listener) {
        this.listener = listener;
    }
    
    public interface CheckedListener {
        void onChecked(boolean isChecked);
    }
}
