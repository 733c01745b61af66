/*
 * Builds a help dialog anchored to the bottom of the screen from an inflated layout. The layout
 * holds a title, a message, an optional icon and an optional button, filled from values the
 * setters store. Setters called before creation only store values, which createBuilder then
 * applies; setTitleRes, setMessageRes and setIconRes also update views that already exist. onStart
 * sizes the window to full width and to the activity's content height.
 */
package com.zentano.sdk.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.zentano.sdk.R;
import com.zentano.sdk.ui.custom.SmartButton;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.util.ViewUtils;

public class HelpDialogFragment extends BaseDialogFragment
{
    private ImageView icon;
    /**
     * Kept as fields so the setters can change the text after the dialog is built; null until
     * createBuilder runs.
     */
    protected SmartTextView titleView;
    protected SmartTextView messageView;

    protected int titleResId;
    protected int messageResId;
    protected int buttonTextRes;

    protected CharSequence titleText;
    protected CharSequence messageText;

    protected Object[] titleArgs;
    protected Object[] messageArgs;

    private SmartButton button;

    private int iconRes;

    protected DialogInterface.OnClickListener buttonListener;
    protected DialogInterface.OnDismissListener dismissListener;

    @Override
    public AlertDialog.Builder createBuilder()
    {
        // Returns null when no activity is attached, since the layout is inflated through the
        // activity's inflater.
        if (getActivity() != null)
        {
            View content = getActivity().getLayoutInflater().inflate(R.layout.zn__dialog_help_vertical, null);
            content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            titleView = (SmartTextView) content.findViewById(R.id.idntDialogTitle);

            if (titleText != null)
            {
                titleView.setText(titleText);
            }

            // Applied after titleText, so a non-zero resource id wins when both are set; the
            // message follows the same order.
            if (titleResId != 0)
            {
                titleView.setTextFormatted(titleResId, titleArgs);
            }

            messageView = (SmartTextView) content.findViewById(R.id.idntDialogMessage);

            if (messageText != null)
            {
                messageView.setText(messageText);
            }

            if (messageResId != 0)
            {
                messageView.setTextFormatted(messageResId, messageArgs);
            }

            icon = (ImageView) content.findViewById(R.id.idntDialogIcon);

            // An icon id of 0 hides the view with GONE, so it takes no space in the layout.
            if (iconRes != 0)
            {
                icon.setImageResource(iconRes);
                icon.setVisibility(View.VISIBLE);
            }
            else
            {
                icon.setVisibility(View.GONE);
            }

            // The button view is looked up and wired only for a non-zero text resource, so
            // setButton must be called before the dialog is created if the button is to get its
            // text and listener.
            if (buttonTextRes != 0)
            {
                button = (SmartButton) content.findViewById(R.id.idntDialogButton);
                button.setText(buttonTextRes);
                ViewUtils.setSafeClickListener(button, v -> onButtonClicked(v));
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Zentano_Theme_FullScreenDialog);

            builder.setView(content);

            if (dismissListener != null)
            {
                builder.setOnDismissListener(dismissListener);
            }

            return builder;
        }

        return null;
    }

    public void setTitleRes(int res, Object... args)
    {
        this.titleResId = res;
        this.titleArgs = args;

        // Before creation only the fields change, and createBuilder applies them later; getContext
        // is non-null only while the fragment is attached.
        if (getContext() != null && titleView != null)
        {
            titleView.setTextFormatted(res, args);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        Dialog dialog = getDialog();

        if ((dialog != null) && (dialog.getWindow() != null))
        {
            // Height comes from ViewUtils.getContentHeight for the activity, and bottom gravity
            // pins the window to the lower edge.
            int contentHeight = ViewUtils.getContentHeight(getActivity());
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, contentHeight);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private void onButtonClicked(View v)
    {
        if (buttonListener != null)
        {
            // The listener receives a null DialogInterface and 0 as which, so it must not rely on
            // either; the dialog is not dismissed here.
            buttonListener.onClick(null, 0);
        }
    }

    public void setButton(int textRes, DialogInterface.OnClickListener listener)
    {
        this.buttonTextRes = textRes;
        this.buttonListener = listener;
    }

    public void setMessageRes(int messageRes, Object... args)
    {
        this.messageResId = messageRes;
        this.messageArgs = args;

        if (getContext() != null && messageView != null)
        {
            messageView.setTextFormatted(messageRes, args);
        }
    }

    public void setIconRes(int iconRes)
    {
        this.iconRes = iconRes;

        if (getContext() != null && icon != null)
        {
            icon.setImageResource(iconRes);
        }
    }
}
