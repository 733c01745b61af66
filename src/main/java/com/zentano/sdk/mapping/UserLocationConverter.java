package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.CountryAddressPair;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.model.dao.UserLocationDAO;

/**
 * Конвертер для UserLocation
 */
public class UserLocationConverter extends AbstractDaoConverter<UserLocationDAO, CountryAddressPair> {

    /**
     * Lookup source that resolves stored codes back into reference objects.
     */
    private final ReferenceData service;

    public UserLocationConverter(ReferenceData service) {
        this.service = service;
    }

    @Override
    public CountryAddressPair toEntity(UserLocationDAO d) {
        if (d == null)
            return null;

        CountryAddressPair u = new CountryAddressPair();
        // The region lookup uses the country just resolved, so these two lines must stay in this
        // order.
        u.country = service.findCountry(d.country);
        u.region = service.getRegionForCountry(u.country, d.region);
        return u;
    }

    @Override
    public UserLocationDAO toDao(CountryAddressPair u) {
        if (u == null)
            return null;

        UserLocationDAO d = new UserLocationDAO();
        // A missing country or region leaves the matching code field unset instead of failing.
        if (u.country != null)
            d.country = u.country.code;
        if (u.region != null)
            d.region = u.region.code;
        return d;
    }
}
