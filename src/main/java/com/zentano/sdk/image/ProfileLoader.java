/*
 * Turns the locale's reference data into one DocumentRef per social network, in the order the
 * reference data lists them.
 */
package com.zentano.sdk.image;

import com.zentano.sdk.data2.DataRepositories;
import com.zentano.sdk.profile.DocumentRef;
import com.zentano.sdk.profile.SocialProfile;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

/**
 * Loads the social networks the applicant may link, one entry per network.
 */
public class ProfileLoader extends FlowableTask<List<DocumentRef>> {

    private final String locale;

    public ProfileLoader(String locale) {
        this.locale = locale;
    }

    @Override
    protected Flowable<List<DocumentRef>> createFlowable() {
        return DataRepositories.getInstance().getStageRepository().getDictionary(locale).map(referenceData -> {
            List<DocumentRef> refs = new ArrayList<>();
            // A new list is built for each emitted dictionary; an empty network list yields an
            // empty list rather than an error.
            for (SocialProfile profile : referenceData.getSocialNetworks()) refs.add(new DocumentRef(profile));
            return refs;
        });
    }
}
