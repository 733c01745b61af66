/*
 * Date field built on SmartEditText: typing is turned off, and a tap opens a
 * DatePickerDialogFragment limited to the bounds set by setRules and pre-filled from the current
 * text. A picked date is formatted into the field through setDate, which notifies the date
 * listener and the inherited focus callback. pickerShowing stops a second tap from opening another
 * dialog until the first one reports a date or a cancellation. If the keyboard is visible, the
 * dialog waits until the keyboard reports that it is hidden.
 */
package com.zentano.sdk.ui.custom;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import com.zentano.sdk.R;
import com.zentano.sdk.ui.dialog.DatePickerDialogFragment;
import com.zentano.sdk.util.CalendarUtils;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.DateRangeValidator;

import java.util.Calendar;

public class SmartDatePicker extends SmartEditText {

    private Calendar minDate;
    private Calendar maxDate;

    private DateSelectedListener dateSelectedListener;

    /**
     * True from the tap that opens a picker until that picker's selection or cancel callback runs.
     */
    private boolean pickerShowing;

    public SmartDatePicker(Context context) {
        super(context);
        init();
    }

    public SmartDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmartDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setIcon(R.drawable.zn__vector_date_picker);
        setInputType(InputType.TYPE_NULL);

        ViewUtils.setSafeClickListener(this, this::onPickerClicked);
    }

    private void onPickerClicked(View v) {
        if (pickerShowing) {
            return;
        }

        pickerShowing = true;

        // Wait for the keyboard to hide before showing the dialog
        if (keyboardVisible) {
            // onKeyboardShown shows the dialog on the first report that the keyboard is hidden and
            // then unregisters itself.
            setOnKeyboardShownListener(this::onKeyboardShown);
        } else {
            showDatePicker();
        }
    }

    private void onKeyboardShown(boolean shown) {
        if (!shown) {
            showDatePicker();
            setOnKeyboardShownListener(null);
        }
    }

    private void showDatePicker() {
        // The current field text is parsed so the dialog opens on the date already shown.
        Calendar date = CalendarUtils.parseDate(getText() == null ? null : getText().toString());
        DatePickerDialogFragment dialog = DatePickerDialogFragment.newInstance(minDate, maxDate);
        dialog.setDate(date);
        dialog.setListener(new DatePickerDialogFragment.DateSelectionListener() {
            @Override
            public void onDateSelected(Calendar date) {
                int year = date.get(Calendar.YEAR);
                int month = date.get(Calendar.MONTH);
                int day = date.get(Calendar.DAY_OF_MONTH);

                setDate(year, month, day);
                pickerShowing = false;
            }

            @Override
            public void onCancelled() {
                if (focusCallback != null) {
                    focusCallback.onInputChanged();
                }

                pickerShowing = false;
            }
        });

        dialog.show(ViewUtils.findActivity(getContext()).getSupportFragmentManager(), "");

        // Called right after the dialog is shown; onCancelled, and setDate after a selection,
        // follow it with onInputChanged.
        if (focusCallback != null) {
            focusCallback.onInputCleared();
        }
    }

    public void setOnDateSelectedListener(DateSelectedListener dateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener;
    }

    /**
     * Copies the bounds and the required flag from the validator, then clears any shown error and
     * redraws the hint for the new required state.
     */
    public void setRules(DateRangeValidator validator) {
        this.minDate = validator.getMinDate();
        this.maxDate = validator.getMaxDate();
        this.required = validator.isRequired();
        clearError();
        setupHint(required);
    }

    /**
     * month is Calendar's zero-based month, as read from Calendar.MONTH in the picker callback;
     * the call has no effect when there is no context.
     */
    public void setDate(int year, int month, int dayOfMonth) {
        if (getContext() == null) {
            return;
        }

        Calendar date = CalendarUtils.createDate(year, month, dayOfMonth);

        setMaskedValue(CalendarUtils.formatDate(getContext(), date), false);

        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(date);
        }

        if (focusCallback != null) {
            focusCallback.onInputChanged();
        }
    }

    public interface DateSelectedListener {

        void onDateSelected(Calendar date);
    }
}
