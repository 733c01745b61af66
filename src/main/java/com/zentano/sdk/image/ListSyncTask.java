package com.zentano.sdk.image;

import com.zentano.sdk.data2.DataRepositories;
import com.zentano.sdk.data.verification.VerificationGateway;

import io.reactivex.Flowable;

import java.util.List;

import org.reactivestreams.Publisher;

public class ListSyncTask extends FlowableTask<Boolean> {

    private final VerificationGateway service;
    private String key;
    private List<String> stageIds;
    private float rating;
    private String comment;

    public ListSyncTask(String key, List<String> stageIds, float rating, String comment) {

        this.key = key;
        this.stageIds = stageIds;
        this.rating = rating;
        this.comment = comment;

        this.service = DataRepositories.getInstance().getVerificationRepository();

    }

    @Override
    protected Flowable<Boolean> createFlowable() {

        return service.getStoredValues(key).concatMap(this::processBatch);

    }

    /**
     * For each rateStage emission, stageIds is appended to the stored list and the combined list
     * is written back under key. The list is changed in place, so every emission appends stageIds
     * again.
     */
    private Publisher<Boolean> processBatch(List<String> strings) throws Exception {

        return service.rateStage(key, stageIds, rating, comment)
                .doOnNext(startPhoto -> addItems(strings, startPhoto))
                .flatMap(startPhoto -> syncItems(strings, startPhoto));

    }

    private void addItems(List<String> strings, Boolean startPhoto) throws Exception {

        strings.addAll(stageIds);

    }

    private Publisher<Boolean> syncItems(List<String> strings, Boolean startPhoto) throws Exception {

        return service.storeValues(key, strings);

    }

}
