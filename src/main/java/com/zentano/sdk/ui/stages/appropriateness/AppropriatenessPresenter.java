/*
 * Loads the question for the step's index within its block, preferring a version already answered
 * in the session, keeps it across state saves, and on submit validates it and puts it into a copy
 * of the session. The block decides whether the answers live in clientCategorization or
 * appropriatenessTest and which FieldMapper rules apply. submit does nothing until restoreState
 * has led to a question being shown.
 */
package com.zentano.sdk.ui.stages.appropriateness;

import com.zentano.sdk.core.ui.BasePresenter;
import com.zentano.sdk.image.Callback;
import com.zentano.sdk.model.enums.BlockType;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.ScanCollection;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.profile.ValidationResult;
import com.zentano.sdk.profile.VerificationDetails;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.StepFragmentView;
import com.zentano.sdk.util.KeyValueStore;
import com.zentano.sdk.util.ViewUtils;
import com.zentano.sdk.validation.ErrorCollector;
import com.zentano.sdk.validation.FieldMapper;

/**
 * One question page of the appropriateness test or the client categorization: loads the page's question,
 * keeps the answers and stores them in the session when they are complete.
 */
public class AppropriatenessPresenter extends BasePresenter<AppropriatenessPresenter.QuestionView> {

    private final SessionState data;
    private final Step step;
    private final BlockType block;
    /**
     * The question handed to the view; saveState stores it and submit validates and stores it.
     */
    private ValidationResult question;

    public AppropriatenessPresenter(SessionState data, Step step, BlockType block) {
        this.data = data;
        this.step = step;
        this.block = block;
    }

    private boolean isCategorization() {
        return block == BlockType.CLIENT_CATEGORIZATION;
    }

    /**
     * Creates the block's collection on first use in the given state.
     */
    private ScanCollection answers(SessionState state) {
        if (isCategorization()) {
            if (state.clientCategorization == null) state.clientCategorization = new ScanCollection();
            return state.clientCategorization;
        }
        if (state.appropriatenessTest == null) state.appropriatenessTest = new ScanCollection();
        return state.appropriatenessTest;
    }

    @Override
    public void restoreState(KeyValueStore keyValueStore) {
        super.restoreState(keyValueStore);
        // A saved question wins over reloading, so answers entered before the view was recreated
        // survive.
        if (keyValueStore != null && keyValueStore.get("STATE_QUESTION") != null) {
            showQuestion((ValidationResult) keyValueStore.get("STATE_QUESTION"));
        } else {
            runTask(new Callback(getView().getLocale()), this::onReferenceDataLoaded);
        }
    }

    @Override
    public void saveState(KeyValueStore keyValueStore) {
        super.saveState(keyValueStore);
        keyValueStore.put("STATE_QUESTION", question);
    }

    private void onReferenceDataLoaded(ReferenceData referenceData) {
        ValidationResult page = referenceData.getQuestion(block, step.index);
        for (ValidationResult answered : answers(data).questions) {
            // A question already answered in the session replaces the blank one with the same id;
            // with several matches the last one wins.
            if (answered.id != null && page != null && answered.id.equals(page.id)) page = answered;
        }
        page = ViewUtils.deepCopy(page);
        // Answers are filled in only for a question that has none; each answer's id is taken from
        // its firstName and its items from the values its valueId refers to.
        if (page.answers == null) {
            page.answers = referenceData.getAnswers(page.id);
            for (VerificationDetails answer : page.answers) {
                answer.id = answer.firstName;
                answer.items = referenceData.getValues(answer.valueId);
            }
        }
        showQuestion(page);
    }

    private void showQuestion(ValidationResult result) {
        question = result;
        getView().showQuestion(result);
    }

    private ErrorCollector validate(boolean allowEmpty) {
        return isCategorization() ? FieldMapper.categorizationFields(question, allowEmpty) : FieldMapper.appropriatenessFields(question, allowEmpty);
    }

    public void submit() {
        if (question == null) return;
        // Validated with allowEmpty false; on any error the fields show it and nothing is stored.
        ErrorCollector errors = validate(false);
        if (!errors.isValid()) {
            getView().showFieldErrors(errors);
            return;
        }
        question.optional = true;
        // The answer is stored in the result of deepCopy, and only that is passed to submitData.
        SessionState updated = ViewUtils.deepCopy(data);
        ScanCollection collection = answers(updated);
        // Walking backwards lets entries be removed without skipping the one that slides into a
        // removed slot; each earlier entry with this question id is dropped before the new one is
        // appended, while a null id removes nothing.
        for (int i = collection.questions.size() - 1; i >= 0; i--) {
            if (question.id != null && question.id.equals(collection.questions.get(i).id)) collection.questions.remove(i);
        }
        collection.questions.add(question);
        getView().submitData(updated);
    }

    public interface QuestionView extends StepFragmentView {
        void showQuestion(ValidationResult question);
    }
}
