package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BaseActivity2;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.model.enums.LivenessActionType;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.LivenessCheckActivity;

import java.util.List;

/**
 * Entry of the liveness step: gets the actions to perform and opens the liveness check, which answers the stage.
 */
public class LivenessIntroActivity extends BaseActivity2 implements LivenessIntroPresenter.LivenessIntroView {

    public static Intent createIntent(Context context, RequestSource source, Step step, SessionState data) {
        Intent intent = new Intent(context, LivenessIntroActivity.class);
        intent.putExtra("KEY_REQUEST_SOURCE", source);
        intent.putExtra("KEY_STEP", step);
        intent.putExtra("KEY_DATA", data);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zn__activity_stage;
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void setupFromState(Bundle savedInstanceState) {
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new LivenessIntroPresenter();
    }

    @Override
    public void startCheck(List<LivenessActionType> actions) {
        Step step = (Step) getIntent().getSerializableExtra("KEY_STEP");
        SessionState data = (SessionState) getIntent().getSerializableExtra("KEY_DATA");
        Intent intent = LivenessCheckActivity.createIntent(this, getRequestSource(), step, data, actions);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}
