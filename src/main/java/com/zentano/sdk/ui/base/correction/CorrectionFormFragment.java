/*
 * Shows a correction step in the staged flow, using the correction set inside the StageInfo
 * argument. Each text part shows only when present, and the set also supplies a list of message
 * strings and labelled paragraphs. newInstance packs the request source, stage, step and session
 * data into the arguments, and onAttach keeps the host Activity as a StageHost so goNext can hand
 * the step and data back to it. restoreState fills the views that setupViews looked up, so
 * setupViews must have run before it.
 */
package com.zentano.sdk.ui.base.correction;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.PersonalInfoSet;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.profile.StageInfo;
import com.zentano.sdk.ui.custom.SmartTextView;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.ui.stages.StageHost;
import com.zentano.sdk.util.StageUtils;

public class CorrectionFormFragment extends StepFragment {
    private SmartTextView titleView;
    private SmartTextView commentTitleView;
    private SmartTextView commentView;
    private RecyclerView messageList;
    private CorrectionParagraphList paragraphList;
    private StageHost stageHost;

    /**
     * The keys are fixed strings; getTitleResId and restoreState read "KEY_STAGE" back from the
     * arguments, so the key used here and there must stay the same.
     */
    public static CorrectionFormFragment newInstance(RequestSource requestSource, StageInfo info, Step step, SessionState data) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_SOURCE", requestSource);
        args.putSerializable("KEY_STAGE", info);
        args.putSerializable("KEY_STEP", step);
        args.putSerializable("KEY_DATA", data);
        CorrectionFormFragment fragment = new CorrectionFormFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn__fragment_correction;
    }

    @Override
    protected void setupViews() {
        titleView = (SmartTextView) findViewById(R.id.idntCorrectionFormTitle);
        commentTitleView = (SmartTextView) findViewById(R.id.idntCorrectionFormCommentTitle);
        commentView = (SmartTextView) findViewById(R.id.idntCorrectionFormComment);
        messageList = (RecyclerView) findViewById(R.id.idntCorrectionFormList);
        paragraphList = (CorrectionParagraphList) findViewById(R.id.idntCorrectionFormParagraph);
    }

    /**
     * Left empty on purpose: blurring a field triggers nothing on this step.
     */
    @Override
    protected void onFieldBlurred(FieldDetail details) {
    }

    @Override
    protected void goNext() {
        // Submission goes to the host captured in onAttach; stageHost is null until the fragment
        // has been attached.
        stageHost.submitStep(step, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host Activity does not implement StageHost.
        stageHost = (StageHost) context;
    }

    @Override
    protected int getTitleResId() {
        // The title follows the stage enum held in the StageInfo argument, mapped to a string
        // resource by StageUtils.
        return StageUtils.getStageTitleRes(((StageInfo) getArgs().getSerializable("KEY_STAGE")).stage);
    }

    @Override
    protected void restoreState(Bundle bundle) {
        setProgressVisible(false);
        StageInfo info = (StageInfo) getArgs().getSerializable("KEY_STAGE");
        // This local `data` is the stage's correction set, not the session data that goNext
        // submits.
        PersonalInfoSet data = info.correction;

        // With no correction set, the text views keep the visibility the layout gives them, and
        // only the button label below is set.
        if (data != null) {
            // TextUtils.isEmpty treats null and "" alike, so either one hides the view with GONE,
            // which also frees its space; the two blocks below follow the same rule.
            if (!TextUtils.isEmpty(data.correctionTextTitle)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(data.correctionTextTitle);
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.correctionCommentTitle)) {
                commentTitleView.setVisibility(View.VISIBLE);
                commentTitleView.setText(data.correctionCommentTitle);
            } else {
                commentTitleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.correctionComment)) {
                commentView.setVisibility(View.VISIBLE);
                commentView.setText(data.correctionComment);
            } else {
                commentView.setVisibility(View.GONE);
            }

            // If list is null, no adapter is set and the list shows no items.
            if (data.list != null) {
                CorrectionItemAdapter adapter = new CorrectionItemAdapter(data.list);
                messageList.setAdapter(adapter);
                // Fixed size and disabled nested scrolling let the list scroll as part of an
                // enclosing scroll container rather than on its own.
                messageList.setHasFixedSize(true);
                messageList.setLayoutManager(new LinearLayoutManager(getContext()));
                messageList.setNestedScrollingEnabled(false);
            }

            // setParagraphs clears its old rows first, so a repeated restore does not duplicate
            // paragraphs.
            paragraphList.setParagraphs(data.paragraphs);
        }

        // The button label is set whether or not a correction is present.
        nextButton.setSmartText(R.string.zn__button_update_verification);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used: this screen reads everything straight from its arguments.
        return null;
    }
}
