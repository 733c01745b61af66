/*
 * Edit text field that takes its behaviour from a FieldValidator passed to setRules. Each call
 * installs one of two setups: a mask listener when the rules list allowed values, or otherwise a
 * text watcher plus length and character filters. Both paths clear the error and report trimmed
 * text to the TextChangedListener. Labels, hints, errors, counters and visibility go to the
 * nearest SmartTextInputLayout ancestor when there is one, and fall back to the EditText itself.
 * While attached to a window, a global layout listener compares the visible window frame with the
 * root view to report keyboard visibility, and touches near the trailing icon reach the icon click
 * listener before any added touch listeners.
 */
package com.zentano.sdk.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;

import com.zentano.sdk.R;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.ResourceTextFormatter;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.FieldValidator;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Text field with internal validation management
 * EditText that uses its parent {@link SmartTextInputLayout} to display
 * labels and errors.
 * <p>
 * Input can be masked with {@link MaskedTextChangedListener}.
 * <p>
 * Shows a character counter when the rules define a maximum length.
 */
@SuppressWarnings("WeakerAccess")
public class SmartEditText extends AppCompatEditText implements HasInputListener, ErrorDisplayable {
    
    public interface Callback {
        void onAction();
    }
    
    public interface KeyboardShownListener {
        void onKeyboardShown(boolean shown);
    }
    
    public interface TextChangedListener {
        void onTextChanged(@Nullable String str);
    }
    
    /**
     * Extra touch handlers, consulted in order after the icon check in onTouch; the first one that
     * returns true consumes the event.
     */
    private List<OnTouchListener> touchListeners = new ArrayList<>();
    private View.OnClickListener iconClickListener;
    private FieldValidator rules;
    
    protected boolean required;
    protected boolean keyboardVisible;
    protected InputListener focusCallback;
    /**
     * Set by onRestoreInstanceState so that text re-applied during restore does not reach
     * textChangedListener; the next afterTextChanged or masked-value callback consumes it by
     * resetting it to false.
     */
    private boolean suppressCallback;
    /**
     * Icon shown while the field is editable; setEditable swaps in the lock drawable when disabled
     * and restores this one when enabled again.
     */
    private int iconRes = R.drawable.zn__vector_empty_edittext;
    
    private SmartTextInputLayout inputLayout;
    private KeyboardShownListener keyboardShownListener;
    private TextChangedListener textChangedListener;
    private TextWatcher textWatcher;
    private MaskedTextChangedListener maskListener;
    /**
     * Kept in a final field so the same instance registered in onAttachedToWindow can be removed
     * in onDetachedFromWindow.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = this::updateKeyboardState;
    
    public SmartEditText(Context context) {
        super(context);
        init();
    }
    
    public SmartEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        readAttributes(context, attrs);
    }
    
    public SmartEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        readAttributes(context, attrs);
    }
    
    /**
     * Runs before readAttributes in the attribute constructors. At construction the view has no
     * parent yet, so setVisibility and isDisplayed act on the EditText itself rather than on a
     * SmartTextInputLayout.
     */
    private void init() {
        touchListeners.clear();
        setActivated(true);
        setOnTextChangedListener(null);
        setVisibility(isDisplayed() ? View.VISIBLE : View.GONE);
        setupIcon(R.drawable.zn__vector_empty_edittext);
        setOnFocusChangeListener(this::onFocusChange);
        initTouchListener();
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attachment and removed on detach, so the root view's observer does
        // not keep reporting to a detached field.
        getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        super.onDetachedFromWindow();
    }
    
    /**
     * Runs on every global layout pass, and the listener is told the current state each time even
     * when it has not changed.
     */
    private void updateKeyboardState() {
        keyboardVisible = isKeyboardShown(getRootView());
        if (keyboardShownListener != null) keyboardShownListener.onKeyboardShown(keyboardVisible);
    }
    
    private void shake() {
        Animation shakeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.zn__shake);
        startAnimation(shakeAnim);
    }
    
    /**
     * Replaces the whole filter array, so filters set earlier are dropped; each AllowedCharFilter
     * gets shake as its reject callback.
     */
    private void setupFilters(List<InputFilter> filters) {
        super.setFilters(filters.toArray(new InputFilter[0]));
        for (InputFilter filter : filters) { // shake on rejected input
            if (filter instanceof AllowedCharFilter)
                ((AllowedCharFilter) filter).setRejectListener(this::shake);
        }
    }
    
    /**
     * Treats the keyboard as shown when the root view extends more than 100 dp below the bottom of
     * the visible window frame. For example, at density 2.5 the threshold is 250 px, and a root
     * bottom of 2000 with a visible frame bottom of 1200 gives 800, which counts as shown.
     */
    private boolean isKeyboardShown(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > 100 * dm.density;
    }
    
    /**
     * Puts the icon at the end of the text (the left slot in right-to-left layouts, the right slot
     * otherwise) and clears the other slots.
     */
    private void setupIcon(int resIcon) {
        if (ViewUtils.isRtl())
            setCompoundDrawablesWithIntrinsicBounds(resIcon, 0, 0, 0);
        else
            setCompoundDrawablesWithIntrinsicBounds(0, 0, resIcon, 0);
    }
    
    public void initTouchListener() {
        setOnTouchListener(this::onTouch);
    }
    
    /**
     * The watcher clears the error on every edit, then either consumes suppressCallback or reports
     * the trimmed text, using null when empty. With a max length of 20 the threshold is 14, so the
     * counter is enabled from the 15th character and disabled again below it.
     */
    public TextWatcher createTextWatcher(FieldValidator validator) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
    
            @Override
            public void afterTextChanged(Editable editable) {
                clearError();
                if (suppressCallback) suppressCallback = false;
                else if (textChangedListener != null)
                    textChangedListener.onTextChanged(editable.length() == 0 ? null : editable.toString().trim());
                // show the counter past 70% of the max length, if one is defined
                if (validator.getMaxLength() > 0) updateCounter(
                    editable.length() > validator.getMaxLength() * 0.7f, validator.getMaxLength());
            }
        };
    }
    
    /**
     * The first allowed value is the primary mask and the rest are alternatives chosen by
     * whole-string affinity. Only setRules calls this, and only when the allowed values are
     * non-empty.
     */
    public MaskedTextChangedListener createMaskListener(FieldValidator validator) {
        String firstMask = validator.getAllowedValues().size() > 0 ?
            validator.getAllowedValues().get(0) : null;
        
        List<String> otherMasks = new ArrayList<>(
            validator.getAllowedValues().subList(1, validator.getAllowedValues().size())
        );
    
        return new MaskedTextChangedListener(firstMask, otherMasks, AffinityCalculationStrategy.WHOLE_STRING,
            validator.isAlphaOnly(), this, null, this::onMaskedValueChanged);
    }
    
    private void notifyTextChanged(String value) {
        if (textChangedListener != null)
            textChangedListener.onTextChanged(TextUtils.isEmpty(value) ? null : value.trim());
    }
    
    /**
     * Mask counterpart of the text watcher: it reports the extracted value rather than the
     * displayed text, so mask characters do not reach the listener; maskSatisfied is not used.
     */
    private void onMaskedValueChanged(boolean maskSatisfied, String extractedValue) {
        clearError();
        if (suppressCallback) suppressCallback = false;
        else if (textChangedListener != null)
            textChangedListener.onTextChanged(extractedValue.isEmpty() ? null : extractedValue.trim());
    }
    
    private void onFocusChange(View view, boolean hasFocus) {
        notifyFocus(hasFocus);
    }
    
    /**
     * Reads android:text and android:hint only as resource ids, formatting the text through
     * ResourceTextFormatter; literal strings give id 0 and are left to the superclass. The hint
     * goes to the input layout through setHintRes.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        ResourceTextFormatter formatter = new ResourceTextFormatter(context);
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                                                           new int[]{android.R.attr.text, android.R.attr.hint});
        int textRes = a.getResourceId(0, 0), hintRes = a.getResourceId(1, 0);
        if (textRes != 0) this.setText(formatter.format(textRes));
        if (hintRes != 0) this.setHintRes(hintRes);
        a.recycle();
    }
    
    public int getLength() {
        return (getText() == null) ? 0 : getText().length();
    }
    
    /**
     * Walks up the parents and caches the first SmartTextInputLayout found. A null result is not
     * cached, so later calls search again, for example once the view has been attached.
     */
    public SmartTextInputLayout getSmartTextInputLayout() {
        if (inputLayout != null) return inputLayout;
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof SmartTextInputLayout) return inputLayout = (SmartTextInputLayout) parent;
            parent = parent.getParent();
        }
        return null;
    }
    
    public CharSequence getSmartHint() {
        SmartTextInputLayout parent = getSmartTextInputLayout();
        return (parent == null) ? null : parent.getHint();
    }
    
    /**
     * Whether the field (or its input layout) is visible
     */
    @Override
    public boolean isDisplayed() {
        LinearLayout v = getSmartTextInputLayout();
        return ((v != null) ? v.getVisibility() : super.getVisibility()) == View.VISIBLE;
    }
    
    /**
     * Forwards focus to the mask listener first so it can adjust the masked text. Then it calls
     * onInputCleared when focus is gained and onInputChanged when focus is lost.
     */
    protected void notifyFocus(boolean isFocused) {
        Logger.debug(this, "EditText focus: " + isFocused);
        if (maskListener != null) maskListener.onFocusChange(this, isFocused);
        if (focusCallback == null) return;
        if (isFocused) focusCallback.onInputCleared();
        else focusCallback.onInputChanged();
    }
    
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Set before super restores the text, so the change callback this causes is swallowed
        // instead of being reported as user input.
        suppressCallback = true;
        super.onRestoreInstanceState(state);
    }
    
    /**
     * Enables the layout's error area before setting the message; without a layout, the EditText's
     * own error popup is used.
     */
    private void showError(String message) {
        SmartTextInputLayout parent = getSmartTextInputLayout();
        if (parent != null) {
            parent.setErrorEnabled(true);
            parent.setError(message);
        } else super.setError(message);
    }
    
    protected void clearError() {
        SmartTextInputLayout parent = getSmartTextInputLayout();
        if (parent != null) {
            parent.setErrorEnabled(false);
            parent.setError(null);
        } else super.setError(null);
    }
    
    /**
     * Activated is tied to enabled because onTouch ignores icon taps unless both are true.
     */
    public void setEditable(boolean isEnabled) {
        setEnabled(isEnabled);
        setActivated(isEnabled);
        setupIcon(isEnabled ? iconRes : R.drawable.zn__vector_lock_small);
    }
    
    @Override
    public void setError(CharSequence error) {
        // Routes through the layout-aware helpers, so callers of the standard setError API also
        // reach SmartTextInputLayout.
        if (error == null) clearError();
        else showError(error.toString());
    }
    
    public void setIcon(@Nullable Drawable drawable) {
        // A null drawable falls back to the empty placeholder. This overload leaves iconRes
        // unchanged, so a later setEditable(true) restores the resource icon.
        if (drawable == null) setupIcon(R.drawable.zn__vector_empty_edittext);
        else if (ViewUtils.isRtl())
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        else
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
    
    public void setIcon(@DrawableRes int iconRes) {
        // Stored so setEditable can restore it after showing the lock icon.
        this.iconRes = iconRes;
        setupIcon(iconRes);
    
    }
    
    @Override
    public void setInputListener(InputListener callback) {
        this.focusCallback = callback;
    }
    
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        super.setOnFocusChangeListener(listener);
    }
    
    public void setOnHintInfoClickListener(View.OnClickListener listener) {
        SmartTextInputLayout parent = getSmartTextInputLayout();
        if (parent != null) parent.setOnInfoClickListener(listener);
    }
    
    public void setOnIconClickedListener(View.OnClickListener listener) {
        this.iconClickListener = listener;
    }
    
    public void setOnKeyboardShownListener(KeyboardShownListener listener) {
        this.keyboardShownListener = listener;
    }
    
    public void setOnTextChangedListener(TextChangedListener listener) {
        this.textChangedListener = listener;
    }
    
    /**
     * Sets the value, filtered by the current rules
     *
     * @param value       value to set
     * @param forceNotify fires the text change event even if the filter left the value unchanged
     */
    public void setMaskedValue(String value, boolean forceNotify) {
        // The filtered value replaces the input only when it is non-null and differs from it. For
        // example, if the rules' filter turns "ab1" into "ab", the field shows "ab" and the
        // listener is notified even without forceNotify.
        boolean valueChanged = false;
        String validValue = null;
        if (rules != null) {
            validValue = rules.filter(value);
            valueChanged = validValue != null && value != null && !validValue.equals(value);
        }
        if (valueChanged) value = validValue;
        String currentText = getText() == null ? "" : getText().toString();
        String newText = value == null ? "" : value;
        // Text is set only when it differs from the current text, treating null as empty, which
        // avoids needless watcher callbacks and cursor resets.
        if (!TextUtils.equals(currentText, newText)) {
            setText(value);
            clearError();
        }
        // Calls the listener directly rather than through the watcher, so suppressCallback plays
        // no part here.
        if (forceNotify || valueChanged) notifyTextChanged(value);
    }
    
    /**
     * Sets/updates input rules
     *
     * @param rules {@link FieldValidator} to apply
     */
    public void setRules(@Nullable FieldValidator rules) {
        // Null rules and rules equal to the current ones are ignored, so repeated calls with the
        // same validator do not reinstall listeners or filters.
        if (rules == null || (this.rules != null && this.rules.equals(rules))) return;
        this.rules = rules;
    
        if (textWatcher != null) { // remove previous listener to avoid duplication
            removeTextChangedListener(textWatcher);
            textWatcher = null;
        }
        if (maskListener != null) { // remove previous listener to avoid duplication
            removeTextChangedListener(maskListener);
            maskListener = null;
        }
        
        required = rules.isRequired();
        List<InputFilter> filters = new ArrayList<>();
        // AllCaps goes first in the list, ahead of the length and character filters.
        if (rules.isUpperOnly()) filters.add(new InputFilter.AllCaps());
        // Masked and plain input exclude each other: with allowed values the mask controls the
        // format, so no length or character filter is added and the counter watcher is not
        // installed.
        if (rules.getAllowedValues() != null && !rules.getAllowedValues().isEmpty()) {
            maskListener = createMaskListener(rules);
            addTextChangedListener(maskListener);
        } else {
            if (rules.getMaxLength() > 0)
                filters.add(new InputFilter.LengthFilter(rules.getMaxLength()));
            filters.add(new AllowedCharFilter(rules));
            textWatcher = createTextWatcher(rules);
            addTextChangedListener(textWatcher);
        }
        setupFilters(filters);
    
        if (rules.isTrimmed()) this.setSingleLine(false);
        this.setInputType(rules.getType());
        // Sets the required or optional placeholder as the EditText's own hint, separate from the
        // hint shown by the layout.
        setupHint(required);
    }
    
    /**
     * Shows the required or optional placeholder
     */
    protected void setupHint(boolean required) {
        super.setHint(required ? R.string.zn__placeholder_required : R.string.zn__placeholder_optional);
    }
    
    /**
     * Only updates the layout's hint; without a SmartTextInputLayout ancestor the formatted text
     * is discarded.
     */
    public void setHintRes(@StringRes int resString, Object... params) {
        SmartTextInputLayout parent = getSmartTextInputLayout();
        CharSequence text = new ResourceTextFormatter(getContext()).format(resString, params);
        if (parent != null) parent.setHint(text);
    }
    
    public void setSmartHint(String value) {
        SmartTextInputLayout parent = getSmartTextInputLayout();
        if (parent != null) parent.setHint(value);
    }
    
    /**
     * When there is a layout, its visibility is changed so the label and error hide together with
     * the field. Unchanged visibility returns early, and any real change also clears the error.
     */
    @Override
    public void setVisibility(int visibility) {
        LinearLayout v = getSmartTextInputLayout();
        if (((v != null) ? v.getVisibility() : super.getVisibility()) == visibility) {
            return;
        } else if (v != null) {
            v.setVisibility(visibility);
        } else super.setVisibility(visibility);
        clearError();
    }
    
    /**
     * The layout shows the counter against maxLength, and isEnabled decides whether the counter is
     * visible at all.
     */
    private void updateCounter(boolean isEnabled, int maxLength) {
        SmartTextInputLayout parent = getSmartTextInputLayout();
        if (parent != null) {
            parent.setCounterMaxLength(maxLength);
            parent.setCounterEnabled(isEnabled);
        }
    }
    
    public void addTouchListener(View.OnTouchListener listener) {
        this.touchListeners.add(listener);
    }
    
    /**
     * The icon area is checked only when an icon click listener is set, and then a disabled or
     * inactive field returns false without consulting touchListeners. The hit area is the icon
     * width plus 20 px from the end edge: in a 600 px field with a 48 px icon, left-to-right
     * touches at x of 532 or more hit the icon.
     */
    private boolean onTouch(View v, MotionEvent event) {
        final int DRAWABLE_LEFT = 0;
        final int DRAWABLE_RIGHT = 2;
        if (iconClickListener != null) {
            if (!isActivated() || !isEnabled()) return false;
            int iconArea = this.getCompoundDrawables()[
                ViewUtils.isRtl() ? DRAWABLE_LEFT : DRAWABLE_RIGHT].getBounds().width() + 20;
            if (ViewUtils.isRtl() ? event.getX() <= iconArea : event.getX() >= (this.getWidth() - iconArea)) {
                // ACTION_DOWN is consumed so that ACTION_UP is delivered and fires the click; an
                // ACTION_UP outside the icon calls performClick before the extra listeners run.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        return true;
                    case MotionEvent.ACTION_UP:
                        iconClickListener.onClick(SmartEditText.this);
                        return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) this.performClick();
        }
        for (OnTouchListener listener : touchListeners)
            if (listener.onTouch(v, event)) return true;
        return false;
    }
}
