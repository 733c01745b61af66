/*
 * Shows a dialog with the loading layout that the user cannot cancel, so it stays until code
 * dismisses it.
 */
package com.zentano.sdk.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zentano.sdk.R;

public class LoadingDialogFragment extends BaseDialogFragment
{
    @Override
    protected AlertDialog.Builder createBuilder()
    {
        if (getContext() != null)
        {
            View contentView = View.inflate(getContext(), R.layout.zn__dialog_loading, null);
            return new AlertDialog.Builder(getContext(), R.style.Zentano_Theme_LoadingDialog)
                    .setView(contentView);
        }

        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Touches outside and the back key do not close it; BaseDialogFragment's back handler also
        // returns false when isCancelable is false.
        setCancelable(false);
    }
}
