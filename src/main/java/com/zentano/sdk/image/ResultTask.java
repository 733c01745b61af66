package com.zentano.sdk.image;

import com.zentano.sdk.profile.PhoneInfo;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SwitchState;
import com.zentano.sdk.data2.DataRepositories;
import com.zentano.sdk.data.stage.StageGateway;
import com.zentano.sdk.data.verification.VerificationGateway;

import io.reactivex.Flowable;

import org.reactivestreams.Publisher;

/**
 * Fetches the dictionary for language, then submits the phone in request together with code.
 */
public class ResultTask extends FlowableTask<SwitchState> {

    private final String language;
    private final String code;
    private final PhoneInfo request;

    private final VerificationGateway verificationRepository;
    private final StageGateway stageRepository;

    public ResultTask(String language, PhoneInfo request, String code) {

        this.language = language;
        this.request = request;
        this.code = code;

        this.verificationRepository = DataRepositories.getInstance().getVerificationRepository();
        this.stageRepository = DataRepositories.getInstance().getStageRepository();

    }

    @Override
    protected Flowable<SwitchState> createFlowable() {

        // concatMap runs one validation per dictionary, in order; an error from either call
        // reaches onError.
        return stageRepository.getDictionary(language).concatMap(this::send);

    }

    private Publisher<SwitchState> send(ReferenceData referenceData) throws Exception {

        return verificationRepository.validatePhoneCode(referenceData, request, code);

    }

}
