/*
 * Wraps the stage repository's full-address lookup for one search-entry key and locale as a task.
 * The repository is fetched from DataRepositories only when the flowable is created.
 */
package com.zentano.sdk.image;

import com.zentano.sdk.profile.Address2;
import com.zentano.sdk.data2.DataRepositories;

import io.reactivex.Flowable;

/**
 * Fetches the full address of a chosen search entry.
 */
public class AddressFetchRequest extends FlowableTask<Address2> {

    private final String locale;
    private final String key;

    public AddressFetchRequest(String locale, String key) {
        this.locale = locale;
        this.key = key;
    }

    @Override
    protected Flowable<Address2> createFlowable() {
        return DataRepositories.getInstance().getStageRepository().getZipFullAddress(locale, key);
    }
}
