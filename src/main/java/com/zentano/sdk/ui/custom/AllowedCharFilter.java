/*
 * Keeps only the characters that a FieldValidator accepts when an Android text field receives
 * input. filter returns null to accept the inserted range unchanged, or returns a replacement
 * built from the accepted characters. It tells an optional RejectListener once for each edit that
 * dropped anything. When the input is Spanned, its spans are carried onto the shorter text.
 */
package com.zentano.sdk.ui.custom;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.zentano.sdk.validation.FieldValidator;

public class AllowedCharFilter implements InputFilter {

    public interface RejectListener {
        void onRejected();
    }

    /**
     * Decides each character on its own and must be non-null, because filter calls it for every
     * inserted character.
     */
    private FieldValidator charRules;
    private RejectListener listener;
    /**
     * When true, filter returns null, so every character passes unchecked.
     */
    private boolean disabled;

    public AllowedCharFilter(FieldValidator validator) {
        this.charRules = validator;
    }

    public void setRejectListener(RejectListener listener) {
        this.listener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        if (disabled) {
            return null;
        }

        // Sized to the inserted range, since rejected characters can only make the result shorter.
        StringBuilder filtered = new StringBuilder(end - start);

        boolean allowAll = true;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (charRules.isAllowedChar(c)) {
                filtered.append(c);
            } else {
                allowAll = false;
            }
        }

        // Returning null tells the framework to keep the original source as it is, spans included.
        if (allowAll) {
            return null;
        } else {
            // notify listener about rejected characters
            if (listener != null) {
                // Called once per filter call, not once per rejected character; pasting "a#b$"
                // with only letters allowed calls it once and yields "ab".
                listener.onRejected();
            }

            // if source is Spanned, spans should be considered
            if (source instanceof Spanned) {
                SpannableString sp = new SpannableString(filtered);

                // strip leading and trailing \n before copying spans
                Spanned asSpanned = (Spanned) source;

                while (asSpanned.length() > 0 && asSpanned.charAt(0) == '\n') {
                    asSpanned = (Spanned) asSpanned.subSequence(1, asSpanned.length());
                }

                while (asSpanned.length() > 0 && asSpanned.charAt(asSpanned.length() - 1) == '\n') {
                    asSpanned = (Spanned) asSpanned.subSequence(0, asSpanned.length() - 1);
                }

                /* copy all spans (character won't be copied) */
                TextUtils.copySpansFrom(asSpanned, start, filtered.length(), null, sp, 0);

                return sp;
            }

            return filtered;
        }
    }
}
