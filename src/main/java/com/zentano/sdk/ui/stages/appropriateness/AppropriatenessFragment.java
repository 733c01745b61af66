/*
 * Question step that lists one ValidationResult's answers in a QuestionAdapter and leaves loading
 * and submitting to AppropriatenessPresenter. Subclasses change the block and answer field through
 * getBlockType and getAnswerField, which createPresenter and setupViews read.
 */
package com.zentano.sdk.ui.stages.appropriateness;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentano.sdk.R;
import com.zentano.sdk.RequestSource;
import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.model.enums.BlockType;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.profile.ValidationResult;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragment;
import com.zentano.sdk.ui.stages.questions.QuestionAdapter;

/**
 * Step showing one question of the appropriateness test with its answers.
 */
public class AppropriatenessFragment extends StepFragment implements AppropriatenessPresenter.QuestionView {

    private AppropriatenessPresenter presenter;
    private QuestionAdapter adapter;

    /**
     * Subclasses need their own factory, since this one always creates an AppropriatenessFragment.
     */
    public static AppropriatenessFragment newInstance(RequestSource source, Step step, SessionState data) {
        AppropriatenessFragment fragment = new AppropriatenessFragment();
        fragment.setArguments(buildArgs(source, step, data));
        return fragment;
    }

    protected static Bundle buildArgs(RequestSource source, Step step, SessionState data) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_REQUEST_SOURCE", source);
        args.putSerializable("KEY_STEP", step);
        args.putSerializable("KEY_DATA", data);
        return args;
    }

    /**
     * Passed to the presenter, which uses it to pick the question, the session list the answers go
     * to and the validation rules.
     */
    protected BlockType getBlockType() {
        return BlockType.APPROPRIATENESS_TEST;
    }

    protected FieldDetail.FieldType getAnswerField() {
        return FieldDetail.FieldType.APPROPRIATENESS_ANSWER_ITEM;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zn__fragment_bro_questions;
    }

    @Override
    protected void setupViews() {
        RecyclerView list = (RecyclerView) findViewById(R.id.idntQuestionList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The answer field type comes from getAnswerField, so subclasses change it without
        // overriding setupViews.
        adapter = new QuestionAdapter(list, getAnswerField(), this);
        list.setAdapter(adapter);
    }

    /**
     * Nothing to restore here; the presenter keeps the shown question in its own saved state.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is also kept in a field because goNext calls submit on it; data and step
        // are inherited.
        return presenter = new AppropriatenessPresenter(data, step, getBlockType());
    }

    @Override
    protected int getTitleResId() {
        return R.string.zn__screen_title_questionnaire;
    }

    @Override
    public void showQuestion(ValidationResult question) {
        adapter.setQuestions(question);
    }

    @Override
    protected void goNext() {
        // Moving on is left to the presenter, which validates the answers and submits them.
        presenter.submit();
    }

    /**
     * Empty: answers are validated only when the step is submitted.
     */
    @Override
    protected void onFieldBlurred(FieldDetail fieldName) {
    }
}
