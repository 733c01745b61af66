/*
 * Converts addresses between AddressDAO codes and the AddressInfo model. The stored type, country,
 * region and sub region codes become ReferenceData objects on the way in and go back out as their
 * id or code.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.AddressDAO;
import com.zentano.sdk.profile.AddressInfo;
import com.zentano.sdk.profile.ReferenceData;

public class AddressMapper extends AbstractDaoConverter<AddressDAO, AddressInfo> {

    private final ReferenceData factory;

    /**
     * Package-private, so other mappers in this package build it and pass in their own
     * ReferenceData.
     */
    AddressMapper(ReferenceData factory) {
        this.factory = factory;
    }

    @Override
    public AddressInfo toModel(AddressDAO addressDAO) {
        if (addressDAO == null) {
            return null;
        }

        AddressInfo instance = new AddressInfo(this.factory.findAccountType(addressDAO.type));
        instance.street = addressDAO.street;
        instance.aptSuite = addressDAO.aptSuite;
        instance.country = this.factory.findCountry(addressDAO.country);
        // Region is resolved against the country found just above, and county against that region,
        // so these three steps must stay in this order. A missing region leaves county null.
        instance.region = this.factory.getRegionForCountry(instance.country, addressDAO.region);
        instance.county = (instance.region != null) ? instance.region.findChild(addressDAO.subRegion) : null;
        instance.city = addressDAO.city;
        instance.zipCode = addressDAO.zipCode;
        return instance;
    }

    @Override
    public AddressDAO toDao(AddressInfo addressForm) {
        if (addressForm == null) {
            return null;
        }

        AddressDAO instance = new AddressDAO();
        // addressType must be set; country, region and county may be null and then write null
        // codes.
        instance.type = addressForm.addressType.id;
        instance.street = addressForm.street;
        instance.aptSuite = addressForm.aptSuite;
        instance.country = addressForm.country == null ? null : addressForm.country.code;
        instance.region = addressForm.region == null ? null : addressForm.region.code;
        instance.subRegion = addressForm.county != null ? addressForm.county.code : null;
        instance.city = addressForm.city;
        instance.zipCode = addressForm.zipCode;
        return instance;
    }
}
