/*
 * Declares reactive reads for a language-specific dictionary of reference data, address search by
 * country, the user's location, a full address by zip id, and a flag for whether data may be sent.
 */
package com.zentano.sdk.data.stage;

import com.zentano.sdk.profile.Address2;
import com.zentano.sdk.profile.CountryAddressPair;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SearchableName;

import io.reactivex.Flowable;

import java.util.List;

public interface StageGateway {
    Flowable<ReferenceData> getDictionary(String language);

    Flowable<List<SearchableName>> searchAddresses(String countryCode, String search);

    Flowable<CountryAddressPair> getUserLocation(String language);

    Flowable<Address2> getZipFullAddress(String language, String zipId);

    Flowable<Boolean> isDataSendEnabled();
}
