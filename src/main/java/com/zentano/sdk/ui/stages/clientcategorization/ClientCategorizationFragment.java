/*
 * Runs the appropriateness question step for the client categorization block, with its own answer
 * field type and factory.
 */
package com.zentano.sdk.ui.stages.clientcategorization;

import com.zentano.sdk.RequestSource;
import com.zentano.sdk.model.enums.BlockType;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.profile.SessionState;
import com.zentano.sdk.ui.stages.Step;
import com.zentano.sdk.ui.stages.appropriateness.AppropriatenessFragment;

/**
 * Step showing one question of the client categorization with its answers.
 */
public class ClientCategorizationFragment extends AppropriatenessFragment {

    /**
     * Needed because the inherited factory would build the base class; the arguments are built the
     * same way.
     */
    public static ClientCategorizationFragment newInstance(RequestSource source, Step step, SessionState data) {
        ClientCategorizationFragment fragment = new ClientCategorizationFragment();
        fragment.setArguments(buildArgs(source, step, data));
        return fragment;
    }

    @Override
    protected BlockType getBlockType() {
        // Makes the presenter read and store answers in the session's clientCategorization.
        return BlockType.CLIENT_CATEGORIZATION;
    }

    @Override
    protected FieldDetail.FieldType getAnswerField() {
        return FieldDetail.FieldType.CLIENT_CATEGORIZATION_ANSWER_ITEM;
    }
}
