/*
 * Base screen for the unsupported-field errors. It inflates one shared layout and looks up the
 * title, message and exit views in initLayout. Subclasses call super in setupFromState and then
 * fill in their own text. The exit button sends an interrupt broadcast from this activity.
 */
package com.zentano.sdk.ui.verificationErrors.unsupportedField;

import android.os.Bundle;
import android.view.View;

import com.zentano.sdk.R;
import com.zentano.sdk.core.ui.BaseActivity2;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.ui.custom.SmartButton;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.util.ViewUtils;

public abstract class UnsupportedFieldActivity extends BaseActivity2 {

    /**
     * Assigned in initLayout. Subclasses write to these in setupFromState, so they must already be
     * set by the time it runs.
     */
    protected SmartTextView titleView;
    protected SmartTextView messageView;
    protected SmartButton exitButton;


    @Override
    protected BasePresenter createPresenter() {
        // No presenter backs this screen, so its behaviour lives entirely in the activity.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zn__activity_field_unsupported;
    }

    @Override
    protected void setupFromState(final Bundle state) {
        setBackNavigation(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // setOnClickListener replaces any earlier listener, so registering on every resume does
        // not stack handlers.
        exitButton.setOnClickListener(this::onExitClicked);
    }

    @Override
    protected void initLayout() {
        titleView = findViewById(R.id.idntUnsupportedTitle);
        messageView = findViewById(R.id.idntUnsupportedMessage);
        exitButton = findViewById(R.id.idtnBtnExit);
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int resolvePrimaryColor() {
        return 0;
    }

    private void onExitClicked(final View view) {
        ViewUtils.sendInterruptBroadcast(this, null);
    }
}
