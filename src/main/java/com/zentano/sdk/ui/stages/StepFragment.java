/*
 * Base screen for one step of a multi-step form. It wraps a subclass layout in a shared frame that
 * holds a progress label, a progress bar and a Next button, and it hands the finished form to a
 * StageHost. Subclasses register their input views with registerField, and the registration order
 * decides which displayed field counts as the last one. Focus, touch and keyboard show or hide
 * callbacks work together through skipKeyboardShownEvent and a handler with a 50 ms delay.
 * Together they hide Next while the keyboard is up for a text field other than the last displayed
 * one, and keep the IME action matching.
 */
package com.zentano.sdk.ui.stages;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.zentano.sdk.R;
import com.zentano.sdk.ui.tracked.TrackedFragment;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.custom.AnimatedProgressBar;
import com.zentano.sdk.ui.custom.ErrorDisplayable;
import com.zentano.sdk.ui.custom.SmartButton;
import com.zentano.sdk.ui.custom.SmartDatePicker;
import com.zentano.sdk.ui.custom.SmartEditText;
import com.zentano.sdk.ui.custom.SmartSpinner;
import com.zentano.sdk.ui.custom.SmartTextInputLayout;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.MediumSpanFactory;
import com.zentano.sdk.util.ResourceTextFormatter;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ErrorCollector;
import com.zentano.sdk.validation.ValidationError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class StepFragment extends TrackedFragment implements StepFragmentView {

    private ViewGroup progressHolder;
    protected AnimatedProgressBar progressBar;
    private SmartTextView progressLabel;
    protected SmartButton nextButton;
    protected Step step;
    protected SessionState data;
    protected StageHost listener;
    /**
     * Created with the fragment, so its delayed runnables run on that thread's looper;
     * updateNextButton clears every pending one before it schedules its own.
     */
    private Handler handler = new Handler();
    /**
     * skipKeyboardShownEvent marks that a focus-driven update is already scheduled, so the next
     * keyboard callback is ignored once and the flag is reset. longPressed makes the focus change
     * caused by a long press get ignored.
     */
    private boolean skipKeyboardShownEvent, longPressed;
    private long touchDownTime;
    /**
     * Order matters, because hasNextField treats the last displayed entry as the final field. Each
     * view appears at most once, since registerField replaces an existing entry for the same view.
     */
    protected List<Pair<FieldDetail, ErrorDisplayable>> fields = new ArrayList<>();


    /**
     * Runs 50 ms after a focus change; clearing the flag lets later keyboard events update the
     * button again.
     */
    private void applyNextButtonDelayed(boolean show) {
        Logger.debug(this, "setupNextButton finish with delay:" + (show ? " show" : "hide"));
        setNextButtonVisible(show);
        skipKeyboardShownEvent = false;
    }

    private void showNextButton() {
        setNextButtonVisible(true);
        Logger.debug(this, "onHideKeyboard with delay: show");
    }

    /**
     * Spinner and date picker fields always show Next. Non-edit-text fields leave it unchanged.
     * Other edit texts show it only when they are the last displayed field.
     */
    private void updateNextButton(FieldDetail fieldName, boolean fromFocus) {
        Logger.debug(this, "setupNextButton");
        // Cancels any pending delayed show, for example one posted by onKeyboardHide, so it cannot
        // overwrite this decision 50 ms later.
        handler.removeCallbacksAndMessages(null);
        ErrorDisplayable field = findFieldView(fieldName);
        try {
            // fields that are not edit texts fail the cast and are skipped
            SmartEditText editText = (SmartEditText) field;
            // These are exact class checks, so only these two subclasses stop here; other
            // SmartEditText subclasses continue below.
            if ((editText.getClass() == SmartSpinner.class) || (editText.getClass() == SmartDatePicker.class)) {
                Logger.debug(this, "setupNextButton, is SmartSpinner, skip");
                setNextButtonVisible(true);
                return;
            }
        } catch (Throwable e) {
            Logger.debug(this, "setupNextButton, skip = " + field.getClass().getSimpleName());
            return;
        }

        // True only for the last displayed field; for example, focusing the first of three visible
        // text fields hides Next.
        boolean visible = hasNextField(fieldName);
        if (fromFocus) {
            // The flag makes the keyboard show or hide callback that follows skip its own update,
            // so it does not overwrite this one.
            skipKeyboardShownEvent = true;
            Logger.debug(this, "keyboardHandler start with delay:" + (!visible ? "hide" : " show"));
            handler.postDelayed(() -> applyNextButtonDelayed(visible), 50);
        } else {
            Logger.debug(this, "setupNextButton without delay:" + (!visible ? "hide" : " show"));
            setNextButtonVisible(hasNextField(fieldName));
        }
    }

    private void onNextClick(View view) {
        trackEvent(TrackerEvent.NEXT_BUTTON);
        goNext();
    }

    /**
     * Gives the last displayed field the Done action and every other field the Next action. Only
     * fields whose exact class is SmartEditText are changed.
     */
    private void updateImeOptions(FieldDetail fieldName) {
        ErrorDisplayable fieldView = findFieldView(fieldName);
        if (fieldView.getClass().equals(SmartEditText.class)) {
            AppCompatEditText editText = (SmartEditText) fieldView;

            if (hasNextField(fieldName))
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            else
                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }

    @Override
    protected void onKeyboardHide() {
        super.onKeyboardHide();
        Logger.debug(this, "onHideKeyboard, skipKeyboardShownEvent = " + skipKeyboardShownEvent);

        // After the keyboard hides, Next is shown again 50 ms later unless a focus-driven update
        // is pending. updateNextButton cancels this show if focus moves first.
        if (!skipKeyboardShownEvent)
            handler.postDelayed(this::showNextButton, 50);
        skipKeyboardShownEvent = false;
    }

    protected void setNextButtonVisible(boolean visible) {
        if (nextButton != null)
            nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onKeyboardShow() {
        super.onKeyboardShow();
        Logger.debug(this, "onShowKeyboard");
        // Acts only when the focused view is a registered field; otherwise it returns early and
        // the skip flag stays as it was.
        FieldDetail focus = findFieldByView(getActivity().getCurrentFocus());
        if (focus == null)
            return;

        String name = focus.type.toString();
        if (!skipKeyboardShownEvent)
            updateNextButton(focus, false);
        skipKeyboardShownEvent = false;
        Logger.debug(this, "onShowKeyboard, focus: " + name);
    }

    @Override
    protected View inflateRootView(LayoutInflater inflater, ViewGroup container) {
        // Puts the subclass layout from getLayoutId inside the shared step frame, stretched to
        // fill the content holder.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.zn__fragment_step, container, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup contentHolder = (ViewGroup) root.findViewById(R.id.idntFragmentStepContentLayout);
        View contentView = inflater.inflate(getLayoutId(), root, false);
        contentView.setLayoutParams(layoutParams);
        contentHolder.addView(contentView);
        return root;
    }

    public void scrollToField(FieldDetail fieldName) {
        ErrorDisplayable field = findFieldView(fieldName);
        if (field != null) {
            // Registered fields are cast to View. When a field is wrapped in a
            // SmartTextInputLayout, the wrapper is scrolled so the whole input box comes into
            // view.
            View fieldView = (View) field;
            View fieldHolder = (View) fieldView.getParent();
            if (fieldHolder instanceof SmartTextInputLayout) {
                ViewUtils.scrollViewIntoView(fieldHolder);
            } else {
                ViewUtils.scrollViewIntoView(fieldView);
            }
        }
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        if (nextButton != null) {
            nextButton.setEnabled(enabled);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement StageHost, or this cast throws ClassCastException. It is
        // set before the view is created, which onRootViewCreated relies on.
        listener = (StageHost) context;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (nextButton != null) {
            // The click listener is attached on every resume, and Next starts out visible whatever
            // has focus.
            nextButton.setOnClickListener(this::onNextClick);
        }
        setNextButtonVisible(true);
    }

    private void hideKeyboard(FieldDetail fieldName) {
        ErrorDisplayable fieldView = findFieldView(fieldName);
        // Hides the keyboard when the field's exact class is not SmartEditText, which includes its
        // subclasses such as spinners and date pickers.
        if (!fieldView.getClass().equals(SmartEditText.class)) {
            ViewUtils.hideKeyboard(getContext());
        }
    }

    @Override
    protected void onRootViewCreated(View view) {
        super.onRootViewCreated(view);
        if (getArgs() != null) {
            // Step and form data come from the fragment arguments. A step must be present, since
            // it is read below without a check.
            step = (Step) getArgs().getSerializable("KEY_STEP");
            data = (SessionState) getArgs().getSerializable("KEY_DATA");
        }
        setHasOptionsMenu(true);

        progressHolder = (ViewGroup) findViewById(R.id.idntProgressHolder);
        nextButton = (SmartButton) findViewById(R.id.idtnBtnNext);
        progressLabel = (SmartTextView) findViewById(R.id.idntStepProgressLabel);
        progressBar = (AnimatedProgressBar) findViewById(R.id.idntStepProgress);

        // A step that is already completed gets the Done label instead of Next.
        nextButton.setSmartText(step.completed ? R.string.zn__button_done : R.string.zn__button_next);
        // The host computes the progress pair from the step's place in the flow.
        showProgress(listener.getProgress(step));
    }

    protected void setStepProgressVisible(boolean visible) {
        progressHolder.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Formats the label with the start value and makes its trailing characters coloured and medium
     * weight, then sets the bar's range from the first value to the second.
     */
    private void showProgress(Pair<Integer, Integer> progress) {
        ResourceTextFormatter helper = new ResourceTextFormatter(getContext());

        int progressFrom = progress.first;
        int progressTo = progress.second;
        CharSequence progressText = helper.format(R.string.zn__stage_progress_label, progress.first);
        int progressHintStart = progressText.length();

        SpannableStringBuilder sb = new SpannableStringBuilder(progressText);
        int color = ContextCompat.getColor(getContext(), R.color.zn__primary_text_color);
        int max = progressHintStart;
        int min;

        // highlight the trailing value: its digits plus one more character
        if (progressFrom < 10) {
            // The span is the digit count plus one. With progressFrom 7 and a 20-character label,
            // min is 18 and the span covers the last two characters; 42 would cover the last
            // three.
            min = progressHintStart - 2;
        } else if (progressFrom < 100) {
            min = progressHintStart - 3;
        } else {
            min = progressHintStart - 4;
        }

        ForegroundColorSpan foreColorSpan = new ForegroundColorSpan(color);
        sb.setSpan(foreColorSpan, min, max, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(MediumSpanFactory.create(), min, max, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressLabel.setText(sb);

        if (progressBar != null)
            progressBar.setProgressRange(progressFrom, progressTo);
    }

    /**
     * Scans backwards for the last registered field that is still displayed and returns whether it
     * is fieldName. For fields A, B and C with C hidden, only B gives true; if nothing is
     * displayed, the result is false.
     */
    private boolean hasNextField(FieldDetail fieldName) {
        for (int i = fields.size() - 1; i >= 0; i--) {
            Pair<FieldDetail, ErrorDisplayable> field = fields.get(i);
            if (field.second.isDisplayed()) {
                boolean hasField = field.first.equals(fieldName);
                return hasField;
            }
        }
        return false;
    }

    /**
     * Returns the name of the first registered field whose view equals the given view, or null
     * when none does.
     */
    private FieldDetail findFieldByView(View view) {
        for (Pair<FieldDetail, ErrorDisplayable> f : fields) {
            if (f.second.equals(view))
                return f.first;
        }
        return null;
    }

    @Override
    public void submitData(SessionState updated) {
        listener.submitStep(step, updated);
    }

    /**
     * Binds a name to a field view. Registering the same view again renames it in place and keeps
     * its position for hasNextField; new views are appended.
     */
    public void registerField(FieldDetail name, ErrorDisplayable field) {

        int fieldIndex = -1;

        for (Pair<FieldDetail, ErrorDisplayable> pair : fields) {
            if (pair.second.equals(field)) {
                fieldIndex = fields.indexOf(pair);
                break;
            }
        }

        if (fieldIndex != -1) {
            fields.remove(fieldIndex);
            fields.add(fieldIndex, new Pair<>(name, field));
        } else
            fields.add(new Pair<>(name, field));


        View fieldView = (View) field;
        // Only edit texts, subclasses included, get focus and touch handlers; the focus listener
        // replaces any listener already set on the view.
        if (fieldView instanceof SmartEditText) {
            SmartEditText editText = (SmartEditText) fieldView;
            editText.setOnFocusChangeListener((view, hasFocus) -> onFieldFocusChanged(name, view, hasFocus));
            editText.addTouchListener((view, event) -> onFieldTouch(name, view, event));
        }
    }

    private void onFieldFocusChanged(FieldDetail fieldName, View fieldView, boolean hasFocus) {
        // The focus change that follows a long press is ignored.
        if (longPressed) {
            longPressed = false;
            return;
        }

        onFieldFocus(fieldName, hasFocus);
    }

    /**
     * Treats a short tap as gaining focus even if the view already has it. A press held past the
     * system long-press timeout is marked instead, so the focus change it triggers is ignored.
     * Returns false so the view still handles the touch.
     */
    private boolean onFieldTouch(FieldDetail fieldName, View fieldView, MotionEvent event) {
        // Any touch lets keyboard callbacks update the button again.
        skipKeyboardShownEvent = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                longPressed = false;
                break;

            case MotionEvent.ACTION_UP:
                if ((System.currentTimeMillis() - touchDownTime) < (ViewConfiguration.getLongPressTimeout())) {
                    onFieldFocus(fieldName, true);
                } else
                    longPressed = true;
                touchDownTime = 0;
                break;
        }

        return false;
    }

    protected abstract void goNext();

    protected abstract void onFieldBlurred(FieldDetail fieldName);

    /**
     * Subclasses may extend this hook. On focus it updates the IME action, hides the keyboard for
     * non-text fields and schedules the Next update; on losing focus it calls onFieldBlurred.
     */
    protected void onFieldFocus(FieldDetail fieldName, boolean hasFocus) {
        Logger.debug(this, "Field:" + fieldName.type + ", focused: " + hasFocus);
        if (hasFocus) {
            updateImeOptions(fieldName);
            hideKeyboard(fieldName);
            updateNextButton(fieldName, true);
        } else {
            onFieldBlurred(fieldName);
        }
    }

    @Override
    public void showFieldErrors(ErrorCollector stepErrors) {
        int index = 0;
        for (Map.Entry<FieldDetail, ValidationError> entry : stepErrors.getErrors().entrySet()) {
            setFieldError(entry.getKey(), entry.getValue());
            // Only the first entry in the map's iteration order is scrolled to. Posting delays the
            // scroll until after the current message, once all the errors are set.
            if (index == 0) {
                new Handler().post(() -> scrollToErrorField(entry));
            }
            index++;
        }
    }

    private void scrollToErrorField(Map.Entry<FieldDetail, ValidationError> entry) {
        scrollToField(entry.getKey());
    }

    public void setFieldError(FieldDetail name, ValidationError error) {
        ErrorDisplayable field = findFieldView(name);
        // The text is formatted even when the name has no registered view; in that case the error
        // is not shown anywhere.
        CharSequence errorText = FieldErrorFormatter.formatError(name.type, error);
        if (field != null) {
            field.setError(errorText);
        }
    }

    /**
     * Linear lookup of the first view registered under the name; returns null for unknown names.
     */
    private ErrorDisplayable findFieldView(FieldDetail fieldName) {
        for (Pair<FieldDetail, ErrorDisplayable> field : fields) {
            if (field.first.equals(fieldName)) {
                return field.second;
            }
        }
        return null;
    }

}
