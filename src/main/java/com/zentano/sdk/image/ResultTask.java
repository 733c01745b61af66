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
 * Fetches the dossier stored under key, then submits the phone code in request together with tag.
 */
public class ResultTask extends FlowableTask<SwitchState> {

    private final String key;
    private final String tag;
    private final PhoneInfo request;

    private final VerificationGateway sendService;
    private final StageGateway fileStore;

    public ResultTask(String key, PhoneInfo request, String tag) {

        this.key = key;
        this.request = request;
        this.tag = tag;

        this.sendService = DataRepositories.getInstance().getVerificationRepository();
        this.fileStore = DataRepositories.getInstance().getStageRepository();

    }

    @Override
    protected Flowable<SwitchState> createFlowable() {

        // concatMap runs one validation per dossier emission, in order; an error from either call
        // reaches onError.
        return fileStore.getDictionary(key).concatMap(this::send);

    }

    private Publisher<SwitchState> send(ReferenceData referenceData) throws Exception {

        return sendService.validatePhoneCode(referenceData, request, tag);

    }

}
