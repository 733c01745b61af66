/*
 * Passes the parent key and the typed query to the stage repository's address search and emits its
 * list of matching names. The repository is looked up only when the flowable is created.
 */
package com.zentano.sdk.image;

import com.zentano.sdk.profile.SearchableName;
import java.util.List;
import com.zentano.sdk.data2.DataRepositories;

import io.reactivex.Flowable;

/**
 * Searches addresses by zip or text, below an optional parent entry.
 */
public class RegionRequest extends FlowableTask<List<SearchableName>> {

    private final String key;
    private final String query;

    public RegionRequest(String key, String query) {
        this.key = key;
        this.query = query;
    }

    @Override
    protected Flowable<List<SearchableName>> createFlowable() {
        return DataRepositories.getInstance().getStageRepository().searchAddresses(key, query);
    }
}
