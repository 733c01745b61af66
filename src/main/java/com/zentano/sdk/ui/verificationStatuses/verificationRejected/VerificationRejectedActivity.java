/*
 * Shows the rejection result of a verification and lets the user try again or leave. The launch
 * intent carries whether a retry is allowed, a retry timestamp and a document category.
 * setupFromState uses the first two to pick the message and the visible buttons, and
 * createPresenter passes the category to the presenter. Try again asks the presenter to fetch a
 * dossier, which comes back through returnDossier as the activity result before the presenter
 * finishes the screen. Both exit buttons just close it.
 */
package com.zentano.sdk.ui.verificationStatuses.verificationRejected;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BaseActivity2;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.model.enums.DocumentCategory;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.ui.custom.SmartButton;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.util.CalendarUtils;
import com.zentano.sdk.util.ResourceTextFormatter;
import com.zentano.sdk.util.ViewUtils;

public class VerificationRejectedActivity extends BaseActivity2 implements VerificationRejectedPresenter.VerificationRejectedView {

    private SmartButton     tryAgainButton;
    private SmartButton     exitButton;
    private SmartButton     exitSingleButton;
    /**
     * Holds the try-again and exit pair; it is shown only when a retry is allowed, and
     * exitSingleButton is shown otherwise.
     */
    private View            buttonBar;
    private SmartTextView messageView;

    private VerificationRejectedPresenter presenter;

    /**
     * payAt is stored as KEY_TIMESTAMP and read back as the retry time; category goes under
     * KEY_STAGE_Id as a Serializable and must be read with that exact key.
     */
    public static Intent createIntent(Context context, RequestSource requestSource, int payAt, boolean tryAgain,
                                      DocumentCategory category) {
        final Intent intent = new Intent(context, VerificationRejectedActivity.class);
        intent.putExtra("KEY_TIMESTAMP", payAt);
        intent.putExtra("KEY_REQUEST_SOURCE", requestSource);
        intent.putExtra("KEY_TRY_AGAIN", tryAgain);
        intent.putExtra("KEY_STAGE_Id",category);
        return intent;
    }

    private void onExitClicked(View v) {
        presenter.close();
    }

    private void onExitSingleClicked(View v) {
        presenter.close();
    }

    @Override
    protected void initLayout() {
        buttonBar = findViewById(R.id.idntButtonBar);
        messageView = findViewById(R.id.idntRejectedMessage);

        tryAgainButton = findViewById(R.id.idntBtnTryAgain);
        exitButton = findViewById(R.id.idntBtnExit);
        exitSingleButton = findViewById(R.id.idntBtnExitSingle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zn__activity_verification_rejected;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected BasePresenter createPresenter() {
        Intent intent = getIntent();
        // If the extra is missing, getSerializableExtra returns null and the presenter is built
        // with a null category.
        DocumentCategory documentCategory = (DocumentCategory) intent.getSerializableExtra("KEY_STAGE_Id");
        return presenter = new VerificationRejectedPresenter(documentCategory);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // All three listeners are attached again on each resume; both exit buttons lead to the
        // same close call.
        ViewUtils.setSafeClickListener(tryAgainButton, this::onTryAgainClicked);
        ViewUtils.setSafeClickListener(exitButton, this::onExitClicked);
        ViewUtils.setSafeClickListener(exitSingleButton, this::onExitSingleClicked);
    }

    @Override
    public void returnDossier(Section section) {
        Intent intent = new Intent();
        intent.putExtra("EXTRAS_DOSSIER",section);
        // Only sets the result; finishing is left to the presenter, which calls finish right after
        // this.
        setResult(Activity.RESULT_OK,intent);
    }

    @Override
    protected void setupFromState(Bundle savedInstanceState) {
        setBackNavigation(true);

        // A missing KEY_TRY_AGAIN means no retry, and a missing KEY_TIMESTAMP reaches
        // formatRetryTime as -1.
        boolean tryAgain = getIntent().getBooleanExtra("KEY_TRY_AGAIN", false);
        int timestamp = getIntent().getIntExtra("KEY_TIMESTAMP", -1);
        // Computed before the branch, but used only when no retry is allowed.
        CharSequence dateValue = CalendarUtils.formatRetryTime(new ResourceTextFormatter(this), timestamp);

        if (tryAgain) {
            messageView.setText(R.string.zn__stage_message_rejected_with_try_again);
            buttonBar.setVisibility(View.VISIBLE);
            exitSingleButton.setVisibility(View.GONE);
        } else {
            exitSingleButton.setVisibility(View.VISIBLE);
            buttonBar.setVisibility(View.GONE);

            // A null from formatRetryTime selects the message without a time; otherwise the
            // formatted time is passed as the format argument.
            if (dateValue != null) {
                messageView.setFormattedText(R.string.zn__different_verification_message, dateValue);
            } else {
                messageView.setText(R.string.zn__different_verification_message_without_time);
            }
        }
    }


    private void onTryAgainClicked(View v) {
        presenter.fetchDossier();
    }

    @Override
    protected int resolvePrimaryColor() {
        return 0;
    }
}
