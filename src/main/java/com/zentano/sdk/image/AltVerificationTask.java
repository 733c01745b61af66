package com.zentano.sdk.image;

import com.zentano.sdk.VerificationMode;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.data2.DataRepositories;
import com.zentano.sdk.data.stage.StageGateway;
import com.zentano.sdk.data.verification.VerificationGateway;
import com.zentano.sdk.model.enums.DocumentCategory;

import io.reactivex.Flowable;

import org.reactivestreams.Publisher;

/**
 * Fetches the dictionary for language, then retries the dossier with the given category
 * and mode.
 */
public class AltVerificationTask extends FlowableTask<Section> {

    private VerificationGateway service;
    private StageGateway repository;

    private final String language;
    private DocumentCategory type;
    private final VerificationMode verificationMode;

    public AltVerificationTask(String language, DocumentCategory type, VerificationMode verificationMode) {

        this.service = DataRepositories.getInstance().getVerificationRepository();
        this.repository = DataRepositories.getInstance().getStageRepository();

        this.language = language;
        this.type = type;
        this.verificationMode = verificationMode;

    }

    @Override
    protected Flowable<Section> createFlowable() {

        // concatMap handles one dictionary emission at a time, in order; an error from either call
        // reaches onError.
        return repository.getDictionary(language).concatMap(this::verify);

    }

    private Publisher<Section> verify(ReferenceData referenceData) throws Exception {

        return service.retryDossier(language, referenceData, type, verificationMode);

    }

}
