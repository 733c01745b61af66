package com.zentano.sdk.image;

import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.data2.DataRepositories;

import io.reactivex.Flowable;

/**
 * Loads the reference data (dictionaries) of the dossier for a locale.
 */
public class Callback extends FlowableTask<ReferenceData> {

    private final String locale;

    public Callback(String locale) {
        this.locale = locale;
    }

    @Override
    protected Flowable<ReferenceData> createFlowable() {
        return DataRepositories.getInstance().getStageRepository().getDictionary(locale);
    }
}
