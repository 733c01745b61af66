/*
 * Checkbox that can show a tappable help icon after its label. setHelp pads the label with
 * non-breaking spaces wide enough for the icon, puts a clickable span on part of that padding and
 * installs a HelpIconMovementMethod. dispatchTouchEvent offers each touch to that method first, so
 * a tap it consumes opens the help dialog instead of toggling the box. Passing null removes the
 * padding, span and method again.
 */
package com.zentano.sdk.ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.zentano.sdk.R;
import com.zentano.sdk.ui.dialog.MessageDialogFragment;
import com.zentano.sdk.util.ViewUtils;

public class SmartCheckbox extends AppCompatCheckBox {

    /**
     * Both fields are set by setHelp with a message and cleared by setHelp with null; touches are
     * intercepted only while both are set.
     */
    private HelpIconMovementMethod linkMethod;
    private Spannable helpText;

    public SmartCheckbox(Context context) {
        super(context);
    }

    public SmartCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (helpText == null || linkMethod == null) {
            return super.dispatchTouchEvent(event);
        }

        // A touch handled by the help icon is consumed here and never reaches the checkbox toggle.
        if (linkMethod.handleTouch(this, helpText, event)) {
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    public void setHelp(final CharSequence message) {
        CharSequence textPlain = getText();
        // If the label still shows the padded help text, its trailing non-breaking spaces are
        // stripped first, so repeated calls do not stack placeholders.
        if (helpText != null && textPlain.toString().equals(helpText.toString())) {
            textPlain = textPlain.toString().replaceAll("\u00A0+$", "");
        }

        if (message != null) {
            Drawable icon = AppCompatResources.getDrawable(getContext(), R.drawable.zn__vector_info_small);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());

            float widthSpace = getPaint().measureText(" ");
            int widthIcon = icon.getIntrinsicWidth();
            int widthPadding = ViewUtils.dpToPx(getContext(), 4.0F);

            // Both counts are in whole space widths and truncated. A 5 px space, a 24 px icon and
            // an 8 px padding give wi 4 and wp 1, which makes five non-breaking spaces.
            int wi = (int) (widthIcon / widthSpace);
            int wp = (int) (widthPadding / widthSpace);

            // Non-breaking spaces reserve room for the help icon after the text
            String placeholder = "";
            for (int i = 0; i < wi + wp; i++) {
                placeholder += "\u00A0";
            }

            this.helpText = new SpannableString(textPlain + placeholder);
            StageCallbacks clickableSpan = new StageCallbacks(icon, 0) {
                @Override
                public void onIconClicked(View widget) {
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    dialog.setTitle(SmartCheckbox.this.getText().toString());
                    dialog.setMessage(message);
                    dialog.setPositiveButton(R.string.zn__dialog_button_ok, null);
                    dialog.setCancelable(true);

                    dialog.show(ViewUtils.findActivity(SmartCheckbox.this.getContext()).getSupportFragmentManager(), "");
                }
            };

            // The span covers wi / 2 characters and ends one before the last character: with wi 4
            // and a length of 20 it spans indices 17 and 18.
            helpText.setSpan(clickableSpan, helpText.length() - wi / 2 - 1, helpText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            this.setText(helpText);
            this.linkMethod = new HelpIconMovementMethod(icon.getIntrinsicWidth());
            this.setMovementMethod(linkMethod);
        } else {
            this.linkMethod = null;
            // If no help was shown, there is nothing to undo.
            if (helpText != null) {
                this.helpText = null;
                this.setText(textPlain);
                this.setMovementMethod(null);
                // Without a movement method a TextView turns unclickable; the box must stay tappable.
                this.setClickable(true);
            }
        }
    }
}
