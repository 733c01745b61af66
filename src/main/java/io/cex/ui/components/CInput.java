/*
 * Inflates a text field and an icon into a horizontal row, reads src, hint and inputType from the
 * XML attributes, and exposes the field's text and error as strings. The icon is hidden when there
 * is no drawable. A tap on it runs whatever secondaryAction is set at that moment, or nothing.
 */
package io.cex.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Text field with a trailing icon: holds the text, shows an error on the field and runs the
 * secondary action when the icon is tapped.
 */
public class CInput extends LinearLayout {

    /**
     * Read by index below: 0 is src, 1 is hint, 2 is inputType.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.hint, android.R.attr.inputType};

    private final EditText editText;
    private final ImageView icon;
    private Runnable secondaryAction;

    public CInput(Context context) {
        this(context, null);
    }

    public CInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_input, this);
        editText = findViewById(R.id.viInput);
        icon = findViewById(R.id.viIcon);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        Drawable src = a.getDrawable(0);
        editText.setHint(a.getText(1));
        // The input type changes only when the XML sets one; otherwise the inflated layout's own
        // type stays.
        if (a.hasValue(2)) {
            editText.setInputType(a.getInt(2, editText.getInputType()));
        }
        // Recycled once all three values are read; nothing is read from the array afterwards.
        a.recycle();

        setIcon(src);
        icon.setOnClickListener(v -> {
            if (secondaryAction != null) {
                secondaryAction.run();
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
        editText.setText(text);
    }

    public String getError() {
        CharSequence error = editText.getError();
        // Null means no error is shown.
        return error == null ? null : error.toString();
    }

    public void setError(String error) {
        editText.setError(error);
    }

    public Drawable getIcon() {
        return icon.getDrawable();
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        // GONE rather than INVISIBLE, so a missing icon takes no room in the row.
        icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Passing null makes taps on the icon do nothing.
     */
    public void setSecondaryAction(Runnable action) {
        secondaryAction = action;
    }
}
