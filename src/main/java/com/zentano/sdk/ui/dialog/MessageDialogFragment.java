/*
 * Builds a message dialog with a title, a message, an optional icon, a type stripe for warnings or
 * errors, and either one button or a positive/negative pair. All of it comes from values the
 * setters store before creation. createBuilder reads those fields once, calls the onPrepare hook
 * for subclasses and attaches any dismiss listener; the setters never touch views that are already
 * built. onStart lays the dialog out full-width at the bottom in portrait and as a 360dp box in
 * the centre otherwise.
 */
package com.zentano.sdk.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.zentano.sdk.R;
import com.zentano.sdk.ui.custom.SmartButton;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.util.ResourceTextFormatter;
import com.zentano.sdk.util.ViewUtils;

public class MessageDialogFragment extends BaseDialogFragment
{
    protected CharSequence titleText;
    private DialogInterface.OnDismissListener dismissListener;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private Object[] titleArgs;

    private MessageType type = MessageType.DEFAULT;
    private int titleResId;
    protected SmartTextView messageView;
    private Object[] messageArgs;

    private int iconRes;
    private int primaryButtonRes;
    protected CharSequence messageText;
    private int secondaryButtonRes;
    private int messageResId;

    /**
     * Set in the constructor, so the dialog starts out non-cancelable; callers can still call
     * setCancelable(true) afterwards.
     */
    public MessageDialogFragment()
    {
        setCancelable(false);
    }

    private void onPositiveClicked(View v)
    {
        // Each button dismisses first and then calls its listener with getDialog() and the
        // matching BUTTON_ constant.
        dismiss();

        if (positiveListener != null)
        {
            positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        }
    }

    private void onNegativeClicked(View v)
    {
        dismiss();

        if (negativeListener != null)
        {
            negativeListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
        }
    }

    @Override
    public AlertDialog.Builder createBuilder()
    {
        if (getActivity() != null)
        {
            ResourceTextFormatter textFormatter = new ResourceTextFormatter(getContext());
            View content = getActivity().getLayoutInflater().inflate(R.layout.zn__dialog_message, null);
            content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            SmartTextView titleView = (SmartTextView) content.findViewById(R.id.idntDialogTitle);
            messageView = (SmartTextView) content.findViewById(R.id.idntDialogMessage);
            ImageView icon = (ImageView) content.findViewById(R.id.idntDialogIcon);
            ViewGroup buttonBar = (ViewGroup) content.findViewById(R.id.idntDialogButtonBar);
            SmartButton positive = (SmartButton) content.findViewById(R.id.idntDialogButtonPositive);
            SmartButton negative = (SmartButton) content.findViewById(R.id.idntDialogButtonNegative);
            SmartButton button = (SmartButton) content.findViewById(R.id.idntDialogButtonSingle);

            ViewGroup typeLine = (ViewGroup) content.findViewById(R.id.idntTypeLine);
            ImageView typeIcon = (ImageView) content.findViewById(R.id.idntTypeIcon);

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

            // DEFAULT hides both the stripe and its icon; the resources are still applied, and
            // DEFAULT's 0 ids clear the background and the image.
            boolean showType = MessageType.DEFAULT != type;
            typeLine.setVisibility(showType ? View.VISIBLE : View.GONE);
            typeIcon.setVisibility(showType ? View.VISIBLE : View.GONE);

            typeLine.setBackgroundResource(type.colorRes);
            typeIcon.setImageResource(type.iconRes);

            if (messageText != null)
            {
                messageView.setText(messageText);
            }

            if (messageResId != 0)
            {
                messageView.setTextFormatted(messageResId, messageArgs);
            }

            // With iconRes 0 the icon view is left as the layout defines it.
            if (iconRes != 0)
            {
                icon.setImageResource(iconRes);
            }

            // Without a secondary text there is one button, wired like the positive one; setting a
            // negative button switches to the two-button bar. For example, setPositiveButton(ok,
            // l) alone gives one button that calls l with BUTTON_POSITIVE.
            if (secondaryButtonRes == 0)
            {
                button.setText(textFormatter.format(primaryButtonRes));
                ViewUtils.setSafeClickListener(button, v -> onSingleClicked(v));
                buttonBar.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
            }
            else
            {
                positive.setText(textFormatter.format(primaryButtonRes));
                negative.setText(textFormatter.format(secondaryButtonRes));
                ViewUtils.setSafeClickListener(positive, v -> onPositiveClicked(v));
                ViewUtils.setSafeClickListener(negative, v -> onNegativeClicked(v));
                buttonBar.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Zentano_Theme_MessageDialog);
            builder.setView(content);

            // Runs after every view is filled, so a subclass can adjust messageView or other
            // state; the dismiss listener is attached only after it returns.
            onPrepare();

            if (dismissListener != null)
            {
                builder.setOnDismissListener(dismissListener);
            }

            return builder;
        }

        return null;
    }

    public void setWarning()
    {
        this.type = MessageType.WARNING;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        Dialog dialog = getDialog();
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // In landscape, 360dp becomes 1080 px at 3 px per dp; the height always wraps the content.
        int width = portrait ? WindowManager.LayoutParams.MATCH_PARENT : ViewUtils.dpToPx(getContext(), 360.0F);
        int gravity = portrait ? Gravity.BOTTOM : Gravity.CENTER;

        if ((dialog != null) && (dialog.getWindow() != null))
        {
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(gravity);
        }
    }

    @Override
    public void setCancelable(boolean cancelable)
    {
        super.setCancelable(cancelable);
    }

    /**
     * Empty hook for subclasses, called from createBuilder once the content views are set up.
     */
    protected void onPrepare()
    {

    }

    public void setPositiveButton(int textRes, DialogInterface.OnClickListener listener)
    {
        this.primaryButtonRes = textRes;
        this.positiveListener = listener;
    }

    public void setError()
    {
        this.type = MessageType.ERROR;
    }

    /**
     * Only stores the values; they take effect when the dialog is next built.
     */
    public void setTitleRes(int res, Object... args)
    {
        this.titleResId = res;
        this.titleArgs = args;
    }

    public void setTitle(CharSequence text)
    {
        this.titleText = text;
    }

    /**
     * Behaves like onPositiveClicked; the single button reports BUTTON_POSITIVE.
     */
    private void onSingleClicked(View v)
    {
        dismiss();

        if (positiveListener != null)
        {
            positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * A non-zero textRes here is what selects the two-button layout in createBuilder.
     */
    public void setNegativeButton(int textRes, DialogInterface.OnClickListener listener)
    {
        this.secondaryButtonRes = textRes;
        this.negativeListener = listener;
    }

    public void setMessageRes(int messageRes, Object... args)
    {
        this.messageResId = messageRes;
        this.messageArgs = args;
    }

    public void setMessage(CharSequence message)
    {
        this.messageText = message;
    }

    /**
     * Pairs each type with its icon and stripe colour; DEFAULT uses 0 for both, and createBuilder
     * hides them for that type.
     */
    private enum MessageType
    {
        DEFAULT(0, 0),
        WARNING(R.drawable.zn__vector_dialog_warning, R.color.zn__warning_color),
        ERROR(R.drawable.zn__vector_dialog_error, R.color.zn__error_color);

        MessageType(int iconRes, int colorRes)
        {
            this.iconRes = iconRes;
            this.colorRes = colorRes;
        }

        int iconRes;
        int colorRes;
    }
}
