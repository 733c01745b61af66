/*
 * Shows a screen telling the user an update is needed. A click on the update button is tracked as
 * a NEXT_BUTTON event and passed to the presenter. The presenter calls back openStore on this
 * activity, which opens the app store through ViewUtils and then finishes. The button's listener
 * is set once, in setupFromState.
 */
package com.zentano.sdk.ui.verificationStatuses.updatesRequired;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BaseActivity2;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.metaTracker.TrackerEvent;
import com.zentano.sdk.ui.custom.SmartButton;
import com.zentano.sdk.util.ViewUtils;

public class UpdatesRequiredActivity extends BaseActivity2 implements UpdatesRequiredPresenter.UpdatesRequiredView {

    private SmartButton updateButton;

    private UpdatesRequiredPresenter presenter;


    public static Intent createIntent(Context context, RequestSource requestSource) {
        Intent intent = new Intent(context, UpdatesRequiredActivity.class);
        intent.putExtra("KEY_REQUEST_SOURCE", requestSource);
        return intent;
    }

    @Override
    public void openStore() {
        // The activity finishes right after starting the store, so it is no longer on the back
        // stack when the user returns.
        ViewUtils.openAppStore(this);
        finish();
    }

    @Override
    protected void initLayout() {
        updateButton = findViewById(R.id.idntBtnUpdateNow);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zn__activity_updates_required;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected BasePresenter createPresenter() {
        return presenter = new UpdatesRequiredPresenter();
    }

    @Override
    protected void setupFromState(Bundle savedInstanceState) {
        setBackNavigation(true);
        // A plain listener, unlike the other status screens, which use
        // ViewUtils.setSafeClickListener in onResume.
        updateButton.setOnClickListener(this::onUpdateClicked);
    }

    private void onUpdateClicked(View view) {
        // The event is tracked before the presenter acts, because update ends with finish().
        getTracker().trackEvent(TrackerEvent.NEXT_BUTTON);
        presenter.update();
    }


    @Override
    protected int resolvePrimaryColor() {
        return 0;
    }
}
