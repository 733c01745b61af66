/*
 * Converts a postal address, copying street, city, postal code and flat, and resolves country and
 * region through the reference data.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.Address2;
import com.zentano.sdk.profile.Country;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.model.dao.ZipFullAddressDAO;

public class ZipAddressMapper extends AbstractDaoConverter<ZipFullAddressDAO, Address2> {

    private ReferenceData dictionary;

    public ZipAddressMapper(ReferenceData dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public Address2 toModel(ZipFullAddressDAO dao) {
        if (dao == null) return null;
        Address2 entity = new Address2();
        entity.street = dao.street;
        entity.city = dao.city;
        entity.postalCode = dao.zipCode;
        entity.flat = dao.aptSuite;

        // The country is looked up first because the region lookup takes the resolved Country
        // together with the stored region code.
        Country country = dictionary.findCountry(dao.country);
        entity.country = country;
        entity.region = dictionary.getRegionForCountry(country, dao.region);
        return entity;
    }

    @Override
    public ZipFullAddressDAO toDao(Address2 entity) {
        if (entity == null) return null;
        ZipFullAddressDAO dao = new ZipFullAddressDAO();
        dao.aptSuite = entity.flat;
        dao.city = entity.city;
        // A null country or region leaves the matching DAO field unassigned instead of writing its
        // code.
        if (entity.country != null)
            dao.country = entity.country.code;
        if (entity.region != null)
            dao.region = entity.region.code;
        dao.street = entity.street;
        dao.zipCode = entity.postalCode;
        return dao;
    }
}
