/*
 * Shows a platform date picker that opens on a date set by the caller, or on today, and can be
 * limited by min and max dates passed in the fragment arguments. It reports the outcome to a
 * DateSelectionListener. newInstance stores the limits as epoch milliseconds, and onCreateDialog
 * reads them back and builds its own dialog, so createBuilder plays no part on this path. A picked
 * date arrives through onDateSet, and the cancel and dismiss callbacks both lead to onCancelled.
 */
package com.zentano.sdk.ui.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import com.zentano.sdk.R;
import com.zentano.sdk.util.CalendarUtils;

import java.util.Calendar;

/**
 * To pick a date
 */
public class DatePickerDialogFragment extends BaseDialogFragment implements DatePickerDialog.OnDateSetListener
{
    private static final String KEY_MIN_DATE = "KEY_MIN_DATE";
    private static final String KEY_MAX_DATE = "KEY_MAX_DATE";

    private Calendar date;
    private DateSelectionListener listener;

    public interface DateSelectionListener
    {
        void onDateSelected(Calendar date);

        void onCancelled();
    }

    public static DatePickerDialogFragment newInstance(Calendar minDate, Calendar maxDate)
    {
        Bundle args = new Bundle();
        // A null limit leaves its key unset, which onCreateDialog later reads as 0 and ignores.
        if (minDate != null)
        {
            args.putLong(KEY_MIN_DATE, minDate.getTimeInMillis());
        }

        if (maxDate != null)
        {
            args.putLong(KEY_MAX_DATE, maxDate.getTimeInMillis());
        }

        DatePickerDialogFragment instance = new DatePickerDialogFragment();
        instance.setArguments(args);

        return instance;
    }

    private void notifyDismissed(DialogInterface dialog)
    {
        if (listener != null)
        {
            listener.onCancelled();
        }
    }

    @Override
    public void onCancel(DialogInterface d)
    {
        super.onCancel(d);

        if (listener != null)
        {
            listener.onCancelled();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Without setDate the picker opens on the current day; the stored Calendar is only read,
        // never changed.
        if (date == null)
        {
            date = Calendar.getInstance();
        }

        int year = date.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog uses, so the value is
        // passed unchanged.
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(getContext(), R.style.Zentano_Theme_DatePickerDialog, this, year, month, day);

        dialog.setOnCancelListener(d -> notifyCancelled(d));
        dialog.setOnDismissListener(d -> notifyDismissed(d));

        if (getArguments() != null)
        {
            long maxDate = getArguments().getLong(KEY_MAX_DATE);
            long minDate = getArguments().getLong(KEY_MIN_DATE);

            // Bundle.getLong returns 0 for a missing key, so only positive millisecond values set
            // a limit.
            if (minDate > 0)
            {
                dialog.getDatePicker().setMinDate(minDate);
            }

            if (maxDate > 0)
            {
                dialog.getDatePicker().setMaxDate(maxDate);
            }
        }

        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        Calendar date = Calendar.getInstance();
        // The date fields are set after resetTime, so that call cannot overwrite the picked day;
        // month keeps the picker's zero-based value, so 2 means March.
        CalendarUtils.resetTime(date);

        date.set(Calendar.YEAR, year);
        date.set(Calendar.MONTH, month);
        date.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        if (listener != null)
        {
            listener.onDateSelected(date);
        }
    }

    private void notifyCancelled(DialogInterface dialog)
    {
        if (listener != null)
        {
            listener.onCancelled();
        }
    }

    @Override
    protected AlertDialog.Builder createBuilder()
    {
        return null;
    }

    public void setDate(Calendar date)
    {
        this.date = date;
    }

    public void setListener(DateSelectionListener listener)
    {
        this.listener = listener;
    }
}
