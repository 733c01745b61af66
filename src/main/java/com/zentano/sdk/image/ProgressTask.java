package com.zentano.sdk.image;

import com.zentano.sdk.profile.PhoneInfo;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.data2.DataRepositories;
import com.zentano.sdk.data.stage.StageGateway;
import com.zentano.sdk.data.verification.VerificationGateway;

import io.reactivex.Flowable;

import org.reactivestreams.Publisher;

/**
 * Sends a code to the given phone, using the dictionary for language, and emits the result.
 */
public class ProgressTask extends FlowableTask<Long>{

    private final String language;
    private final VerificationGateway service;
    private final StageGateway repository;
    private final PhoneInfo request;

    public ProgressTask(String language, PhoneInfo request) {

        this.language = language;
        this.request = request;

        service = DataRepositories.getInstance().getVerificationRepository();
        repository = DataRepositories.getInstance().getStageRepository();

    }

    @Override
    protected Flowable<Long> createFlowable() {

        // concatMap runs one send request per dictionary emission, keeping results in emission
        // order.
        return repository.getDictionary(language).concatMap(this::process);

    }

    private Publisher<Long> process(ReferenceData referenceData) throws Exception {

        return service.sendCode(referenceData, request);

    }

}
