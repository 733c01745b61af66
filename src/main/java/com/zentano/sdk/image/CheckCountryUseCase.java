package com.zentano.sdk.image;

import com.zentano.sdk.profile.CountryAddressPair;
import com.zentano.sdk.data2.DataRepositories;

import io.reactivex.Flowable;

/**
 * Looks up the country and region the user is in, to suggest them.
 */
public class CheckCountryUseCase extends FlowableTask<CountryAddressPair> {

    private final String locale;

    public CheckCountryUseCase(String locale) {
        this.locale = locale;
    }

    @Override
    protected Flowable<CountryAddressPair> createFlowable() {
        return DataRepositories.getInstance().getStageRepository().getUserLocation(locale);
    }
}
