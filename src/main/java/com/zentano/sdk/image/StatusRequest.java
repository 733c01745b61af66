package com.zentano.sdk.image;


import com.zentano.sdk.data2.DataRepositories;

import io.reactivex.Flowable;

/**
 * Tells whether the dossier may be submitted now.
 */
public class StatusRequest extends FlowableTask<Boolean> {

    @Override
    protected Flowable<Boolean> createFlowable() {
        return DataRepositories.getInstance().getStageRepository().isDataSendEnabled();
    }
}
