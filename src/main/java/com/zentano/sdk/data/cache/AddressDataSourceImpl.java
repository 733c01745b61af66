/*
 * Serves the address lookups by taking each IdentityService emitted by the token-backed provider
 * and issuing one request per emission. It uses concatMap, so the requests run in order. Only the
 * dictionary call unwraps its reply, by casting the first value of the response map to
 * DictionaryDAO. The other calls pass the service's reply straight through as the declared element
 * type, relying on the raw Publisher types returned by their helpers.
 */
package com.zentano.sdk.data.cache;

import android.util.Log;

import com.zentano.sdk.net.retrofit.TokenRequest;
import com.zentano.sdk.model.dao.DictionaryDAO;
import com.zentano.sdk.model.dao.UserLocationDAO;
import com.zentano.sdk.model.dao.VersionDAO;
import com.zentano.sdk.model.dao.ZipAddressDAO;
import com.zentano.sdk.model.dao.ZipFullAddressDAO;
import com.zentano.sdk.model.requests.EmptyParams;
import com.zentano.sdk.model.requests.GetFullZipAddressByIdParams;
import com.zentano.sdk.model.requests.GetZipAddressesParams;
import com.zentano.sdk.providers.rest.services.IdentityService;

import io.reactivex.Flowable;

import java.util.LinkedHashMap;
import java.util.List;

import org.reactivestreams.Publisher;

public class AddressDataSourceImpl implements AddressDataSource {

    private TokenRequest<IdentityService> serviceProvider;

    public AddressDataSourceImpl(TokenRequest<IdentityService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    /**
     * Takes the first entry in the map's insertion order. An empty map makes next() throw
     * NoSuchElementException, and a value that is not a DictionaryDAO throws ClassCastException;
     * the enclosing map turns either into an error signal.
     */
    private static DictionaryDAO extractDictionary(LinkedHashMap linkedHashMap) throws Exception {
        Object o = linkedHashMap.values().iterator().next();
        return (DictionaryDAO) o;
    }

    @Override
    public Flowable<DictionaryDAO> getDictionary(final String language) {
        return serviceProvider.get()
                .concatMap(r -> callDictionaries(language, r))
                .doOnNext(this::logResult)
                .map(AddressDataSourceImpl::extractDictionary);
    }

    @Override
    public Flowable<VersionDAO> getVersion() {
        return serviceProvider.get()
                .concatMap(IdentityService::getVersion);
    }

    @Override
    public Flowable<ZipFullAddressDAO> getFullZipAddress(String id) {
        return serviceProvider.get()
                .concatMap(r -> callFullZipAddress(id, r));

    }

    /**
     * Returns a raw Publisher so getFullZipAddress can accept the reply as ZipFullAddressDAO
     * without a cast. callLocation and callZipAddresses work the same way.
     */
    private static Publisher callFullZipAddress(String id, IdentityService r) throws Exception {
        return r.getFullZipAddressById(new GetFullZipAddressByIdParams(id));
    }

    private static Publisher<? extends LinkedHashMap> callDictionaries(String language, IdentityService r) throws Exception {
        return r.getDictionaries(language, new EmptyParams());
    }

    /**
     * Only logs, with an empty tag, that a reply arrived; the map passes on to extractDictionary
     * untouched.
     */
    private void logResult(LinkedHashMap linkedHashMap) throws Exception {
        Log.d("", "Result Ready");
    }

    @Override
    public Flowable<UserLocationDAO> getUserLocation() {
        return serviceProvider.get()
                .concatMap(r -> callLocation(r));
    }

    private static Publisher callLocation(IdentityService r) throws Exception {
        return r.getLocation(new EmptyParams());
    }

    @Override
    public Flowable<List<ZipAddressDAO>> getZipAddresses(String search, String countryCode) {
        return serviceProvider.get()
                .concatMap(r -> callZipAddresses(search, countryCode, r));
    }

    private static Publisher callZipAddresses(String search, String countryCode, IdentityService r) throws Exception {
        return r.getZipAddresses(new GetZipAddressesParams(search, countryCode));
    }

}
