/*
 * Maps country records to Country and back; the ReferenceData given at construction is used only
 * by toDao, to fetch the country's regions.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.model.dao.CountryDAO;

import java.util.ArrayList;

/**
 * Конвертер для Country
 */
public class CountryConverter extends AbstractDaoConverter<CountryDAO, Country> {

    private ReferenceData service;

    public CountryConverter(ReferenceData service) {
        this.service = service;
    }

    @Override
    public Country toEntity(CountryDAO c) {
        if (c == null) {
            return null;
        }

        // A null phoneCode becomes an empty list, so the Country always gets a non-null dial-code
        // list; regions on the record are not read here.
        Country country = new Country(c.id, c.name, c.alpha3, c.alpha2,
                c.notAllowed, c.zipSearch, c.phoneCode == null ? new ArrayList<String>() : c.phoneCode);
        return country;
    }

    @Override
    public CountryDAO toDao(Country c) {
        if (c == null) {
            return null;
        }

        CountryDAO country = new CountryDAO();
        country.id = c.code;
        country.name = c.name;
        country.alpha2 = c.alpha2;
        country.alpha3 = c.alpha3;
        // Regions are looked up through the service for this country rather than taken from the
        // Country object.
        country.regions = new RegionMapper().toDaos(service.getRegionsForCountry(c));
        country.notAllowed = c.notAllowed;
        country.zipSearch = c.zipSearch;
        country.phoneCode = c.dialCodes;
        return country;
    }


}
