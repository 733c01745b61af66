package com.zentano.sdk.image;

import com.zentano.sdk.profile.PhoneInfo;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.data2.DataRepositories;
import com.zentano.sdk.data.stage.StageGateway;
import com.zentano.sdk.data.verification.VerificationGateway;

import io.reactivex.Flowable;

import org.reactivestreams.Publisher;

/**
 * Emits the phone request count for the dossier stored under key, using the given phone info.
 */
public class ProgressTask extends FlowableTask<Long>{

    private final String key;
    private final VerificationGateway service;
    private final StageGateway repository;
    private final PhoneInfo request;

    public ProgressTask(String key, PhoneInfo request) {

        this.key = key;
        this.request = request;

        service = DataRepositories.getInstance().getVerificationRepository();
        repository = DataRepositories.getInstance().getStageRepository();

    }

    @Override
    protected Flowable<Long> createFlowable() {

        // concatMap runs one count request per dossier emission, keeping results in emission
        // order.
        return repository.getDictionary(key).concatMap(this::process);

    }

    private Publisher<Long> process(ReferenceData referenceData) throws Exception {

        return service.sendCode(referenceData, request);

    }

}
