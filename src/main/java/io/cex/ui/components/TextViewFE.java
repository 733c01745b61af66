/*
 * Wraps an inflated edit text whose validity is recomputed after every text change. validate runs
 * the validator, puts its message (or null) on the field as its error, and pushes the result to
 * validSubject. Text set through setText first goes through the formatter, and the resulting
 * change triggers validation too, so typed and programmatic text are checked alike. isValid asks
 * the validator again without touching the shown error.
 */
package io.cex.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.jvm.functions.Function1;

/**
 * Input whose text is checked by a validator on every change (the error shows on the field and
 * validSubject reports validity) and passed through a formatter when set from code.
 */
public class TextViewFE extends FrameLayout {

    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    private final EditText editText;
    /**
     * Starts at true so subscribers get a value at once, and stays true while no validator is set.
     * It emits on every change, even when validity has not changed.
     */
    private final BehaviorSubject<Boolean> validSubject = BehaviorSubject.createDefault(true);
    private Function1<String, String> validator;
    private Function1<String, String> formatter;

    public TextViewFE(Context context) {
        this(context, null);
    }

    public TextViewFE(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewFE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_text_view_fe, this);
        editText = findViewById(R.id.vtvfeInput);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        editText.setHint(a.getText(0));
        // The input type is changed only when the XML sets it.
        if (a.hasValue(1)) {
            editText.setInputType(a.getInt(1, editText.getInputType()));
        }
        a.recycle();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validate();
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        // Only this path is formatted; text typed by the user is not. With a null formatter the
        // text goes in as given.
        editText.setText(formatter == null ? text : formatter.invoke(text));
    }

    public String getError() {
        CharSequence error = editText.getError();
        return error == null ? null : error.toString();
    }

    public void setError(String error) {
        editText.setError(error);
    }

    public boolean isValid() {
        return validator == null || validator.invoke(getText()) == null;
    }

    public Observable<Boolean> getValidSubject() {
        // The subject is handed out typed as Observable, so callers can read the stream but are
        // not given onNext.
        return validSubject;
    }

    /**
     * The validator returns the error message, or null when the text is valid.
     */
    public void setValidator(Function1<String, String> validator) {
        this.validator = validator;
        // Validation runs right away, so the current text, even when empty, can show an error as
        // soon as a validator is set.
        validate();
    }

    public void setFormatter(Function1<String, String> formatter) {
        // Does not reformat the current text; it applies from the next setText on.
        this.formatter = formatter;
    }

    private void validate() {
        String error = validator == null ? null : validator.invoke(getText());
        // A null error clears any message, including one set through setError.
        editText.setError(error);
        validSubject.onNext(error == null);
    }
}
