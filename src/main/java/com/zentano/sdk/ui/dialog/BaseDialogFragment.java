/*
 * Supplies the shared dialog-fragment behaviour: subclasses provide an AlertDialog builder, and
 * this class titles it, can make its window non-focusable, keeps a showing flag and handles the
 * back key. show sets the flag and adds the fragment in a transaction that tolerates saved state,
 * and onDismiss clears it. setNotFocusable must run before the dialog is created, since
 * onCreateDialog reads it only then.
 */
package com.zentano.sdk.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The base dialog fragment
 */
public abstract class BaseDialogFragment extends DialogFragment
{
    /**
     * True from show until onDismiss; only those two methods change it.
     */
    private boolean showing = false;
    private boolean notFocusable = false;
    private CharSequence title;

    protected abstract AlertDialog.Builder createBuilder();

    /**
     * Remove the fragment
     */
    public void removeFragment(FragmentManager manager)
    {
        manager.beginTransaction().remove(this).commitAllowingStateLoss();
    }

    public boolean isShowing()
    {
        return showing;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = createBuilder()
                .setTitle(title)
                .create();

        if (notFocusable)
        {
            // FLAG_NOT_FOCUSABLE keeps the dialog window from taking input focus.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        showing = false;

        super.onDismiss(dialog);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Installed on every resume, so the back-key rule below holds for as long as the dialog is
        // visible.
        getDialog().setOnKeyListener((d, keyCode, event) -> onKeyPressed(d, keyCode, event));
    }

    /**
     * Show the dialog, use add transaction
     */
    @Override
    public void show(FragmentManager manager, String tag)
    {
        showing = true;
        manager.beginTransaction()
                .add(this, tag)
                .commitAllowingStateLoss();
    }

    private boolean onKeyPressed(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back-key events other than ACTION_DOWN are consumed so one press does not act twice;
            // a non-cancelable dialog returns false and leaves the back key to default handling.
            if (event.getAction() != KeyEvent.ACTION_DOWN)
            {
                return true;
            }

            if (isCancelable())
            {
                dismiss();

                return true;
            }
        }

        return false;
    }

    public void setNotFocusable(boolean notFocusable)
    {
        this.notFocusable = notFocusable;
    }
}
