/*
 * Serves fixed address data in place of a real address source, so that address screens work
 * without a network. Five London postcodes are built into a list in the constructor. The
 * full-address and suggestion calls are both answered from that list. The dictionary comes from a
 * bundled JSON asset picked by locale, and the version and user-location calls return fixed
 * objects. Each call returns a Flowable.
 */
package com.zentano.sdk.mock;

import com.zentano.sdk.data.cache.AddressDataSource;
import com.zentano.sdk.model.dao.DictionaryDAO;
import com.zentano.sdk.model.dao.UserLocationDAO;
import com.zentano.sdk.model.dao.VersionDAO;
import com.zentano.sdk.model.dao.ZipAddressDAO;
import com.zentano.sdk.model.dao.ZipFullAddressDAO;
import com.zentano.sdk.model.enums.Country2;
import com.zentano.sdk.util.AssetLoader;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MockDataRepository implements AddressDataSource {
    /**
     * Filled once in the constructor and only read afterwards; it is the single source for both
     * the lookup and the suggestion calls.
     */
    private final List<ZipFullAddressDAO> zipFullAddresses;
    private final AssetLoader assetLoader;

    public MockDataRepository(AssetLoader assetLoader) {
        this.assetLoader = assetLoader;
        zipFullAddresses = new ArrayList<>();
        zipFullAddresses.add(new ZipFullAddressDAO("E14 7NW", "51", "Barnes", "London", Country2.GB.getValue(), "LDN"));
        zipFullAddresses.add(new ZipFullAddressDAO("E14 7NN", "19", "Matlock", "London", Country2.GB.getValue(), "LDN"));
        zipFullAddresses.add(new ZipFullAddressDAO("E14 7RL", "31", "Blount", "London", Country2.GB.getValue(), "LDN"));
        zipFullAddresses.add(new ZipFullAddressDAO("SW1V 1DP", "3", "Charlotte", "London", Country2.GB.getValue(), "LDN"));
        zipFullAddresses.add(new ZipFullAddressDAO("SW1V 1QN", "79", "Eccleston", "London", Country2.GB.getValue(), "LDN"));
    }

    @Override
            public Flowable<DictionaryDAO> getDictionary(String locale) {

                // Only the exact string "ru-Ru" selects the Russian asset; any other locale,
                // including other casings, loads the English one. The asset is loaded when this
                // method runs, not on subscription.
                return Flowable.just(
                        locale.equals("ru-Ru") ?
                                assetLoader.loadAsset("dictionary-ru.json", DictionaryDAO.class) : assetLoader.loadAsset("dictionary-en.json", DictionaryDAO.class)
                );
            }

            @Override
            public Flowable<ZipFullAddressDAO> getFullZipAddress(String zipCode) {
                // Returns the first entry whose postcode equals the argument exactly, so "E14 7NW"
                // matches but "e14 7nw" does not; an unknown code gives a Flowable that completes
                // with no items.
                for (ZipFullAddressDAO item : zipFullAddresses) {
                    if (item.zipCode.equals(zipCode)) {
                        return Flowable.just(item);
                    }
                }
                return Flowable.empty();
            }

            @Override
            public Flowable<VersionDAO> getVersion() {

                VersionDAO versionDAO = new VersionDAO();
                // Tells the caller not to send data.
                versionDAO.isSendData = false;
                return Flowable.just(versionDAO);
            }

            @Override
            public Flowable<UserLocationDAO> getUserLocation() {
                final UserLocationDAO user = new UserLocationDAO();
                user.country = Country2.GB.getValue();
                user.region = "LDN";
                return Flowable.just(user);
            }

            @Override
            public Flowable<List<ZipAddressDAO>> getZipAddresses(String region, String query) {
                List<ZipAddressDAO> list = new ArrayList<>();
                // Region and query are not used, so every call returns all five entries.
                for (ZipFullAddressDAO address : zipFullAddresses) {
                    // The first entry gives the text "51 Barnes, London E14 7NW".
                    String text = address.aptSuite + " " + address.street + ", " + address.city + " " + address.zipCode;
                    list.add(new ZipAddressDAO(address.zipCode, text, false));
                }
                // The 100 ms delay makes the list arrive later than the call, as a network reply
                // would.
                return Flowable.just(list).delay(100, TimeUnit.MILLISECONDS);
            }
        }
