/*
 * Builds a Material Snackbar whose content is a custom layout. Calls go create, then the setters,
 * then attachTo, which makes the Snackbar, hides its stock text and action and inserts the
 * inflated layout. show and getCustomView work only after attachTo, and setter changes made after
 * it do not reach the built Snackbar.
 */
package com.zentano.sdk.ui.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.zentano.sdk.R;

public class SnackbarBuilder {

    /**
     * Thrown by attachTo when the view is null or no layout was set.
     */
    class SnackbarException extends RuntimeException {
        SnackbarException(String msg) {
            super(msg);
        }
    }

    public enum Duration {INDEFINITE, SHORT, LONG}

    /**
     * Null until attachTo, so calling show before that throws NullPointerException.
     */
    private Snackbar snackbar;
    private Snackbar.SnackbarLayout snackbarLayout;
    private final LayoutInflater inflater;
    /**
     * -1 means not set, and attachTo rejects it.
     */
    private @LayoutRes int layoutRes;
    private Duration duration;
    private View customView;
    private boolean keepBehavior;
    private final int backgroundRes;


    private SnackbarBuilder(Context context) {
        inflater = LayoutInflater.from(context);
        // Defaults are a long duration and the Snackbar's default behaviour kept.
        this.duration = Duration.LONG;
        this.backgroundRes = -1;
        this.layoutRes = -1;
        this.keepBehavior = true;
    }

    public void show() {
        snackbar.show();
    }

    public static SnackbarBuilder create(Context context) {
        return new SnackbarBuilder(context);
    }

    public SnackbarBuilder setLayout(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public SnackbarBuilder setDuration(Duration duration) {
        this.duration = duration;
        return this;
    }

    public SnackbarBuilder setKeepBehavior(boolean keepBehavior) {
        this.keepBehavior = keepBehavior;
        return this;
    }

    public SnackbarBuilder attachTo(@Nullable View view) {

        if (view == null) {
            throw new SnackbarException("view can not be null");
        }

        if (layoutRes == -1) {
            throw new SnackbarException("layout must be set");
        }

        // Maps each Duration to the matching Snackbar length; the empty message never shows
        // because the text view is hidden below.
        switch (duration) {
            case INDEFINITE:
                snackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
                break;
            case SHORT:
                snackbar = Snackbar.make(view, "", Snackbar.LENGTH_SHORT);
                break;
            case LONG:
                snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
                break;
        }

        snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        // Clearing is put off to the first pre-draw, when the Snackbar view sits in its parent,
        // and the listener removes itself so this runs once. The cast needs CoordinatorLayout
        // params on the Snackbar view. Returning true lets that frame draw.
        if (!keepBehavior) {
            snackbarLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    snackbarLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    ((CoordinatorLayout.LayoutParams) snackbarLayout.getLayoutParams()).setBehavior(null);
                    return true;
                }
            });
        }

        // Zero padding lets the custom layout fill the Snackbar.
        snackbarLayout.setPadding(0,0,0,0);

        if (backgroundRes != -1) {
            snackbarLayout.setBackgroundResource(backgroundRes);
        }

        ((TextView) snackbarLayout.findViewById(R.id.snackbar_text)).setVisibility(View.INVISIBLE);
        ((TextView) snackbarLayout.findViewById(R.id.snackbar_action)).setVisibility(View.INVISIBLE);

        // Inflated without a parent, so the layout root's own layout params are not applied. Index
        // 0 places it before the stock text and action, which stay INVISIBLE and so still take up
        // space.
        customView = inflater.inflate(layoutRes, null, false);
        snackbarLayout.addView(customView, 0);

        return this;
    }

    /**
     * Null until attachTo; gives access to the inflated layout's views.
     */
    public View getCustomView() {
        return customView;
    }

}
