/*
 * Declares the address lookups the SDK exposes as Flowable streams. These are the user's location,
 * a dictionary per language, zip-code search, full-address lookup by id, and a version query.
 */
package com.zentano.sdk.data.cache;

import com.zentano.sdk.model.dao.DictionaryDAO;
import com.zentano.sdk.model.dao.UserLocationDAO;
import com.zentano.sdk.model.dao.VersionDAO;
import com.zentano.sdk.model.dao.ZipAddressDAO;
import com.zentano.sdk.model.dao.ZipFullAddressDAO;

import io.reactivex.Flowable;

import java.util.List;

public interface AddressDataSource {
    Flowable<UserLocationDAO> getUserLocation();

    Flowable<DictionaryDAO> getDictionary(String language);

    Flowable<List<ZipAddressDAO>> getZipAddresses(String search, String countryCode);

    Flowable<ZipFullAddressDAO> getFullZipAddress(String id);

    Flowable<VersionDAO> getVersion();
}
