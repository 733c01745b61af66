/*
 * Converts residence data between FullResidenceDAO and ResidenceForm. Country, region and sub
 * region codes are resolved through ReferenceData on the way in, and their codes are written back
 * on the way out. Zip code, city, street, apartment and SSN are copied as they are.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.FullResidenceDAO;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.ResidenceForm;

public class FullResidenceMapper extends AbstractDaoConverter<FullResidenceDAO, ResidenceForm> {

    private final ReferenceData factory;

    public FullResidenceMapper(ReferenceData factory) {
        this.factory = factory;
    }

    @Override
    public ResidenceForm toModel(FullResidenceDAO residenceDAO) {
        if (residenceDAO == null) {
            return null;
        }

        ResidenceForm instance = new ResidenceForm();
        instance.residenceCountry = this.factory.findCountry(residenceDAO.country);
        // Region lookup needs the country resolved just above, and the sub region needs that
        // region, so keep this order. With no region found, residenceSubRegion stays null.
        instance.residenceRegion = this.factory.getRegionForCountry(instance.residenceCountry, residenceDAO.region);
        instance.residenceSubRegion = (instance.residenceRegion != null) ? instance.residenceRegion.findChild(residenceDAO.subRegion) : null;
        instance.residenceZipCode = residenceDAO.zipCode;
        instance.residenceCity = residenceDAO.city;
        instance.residenceStreet = residenceDAO.street;
        instance.residenceAptSuite = residenceDAO.aptSuite;
        instance.residenceSsn = residenceDAO.SSN;
        return instance;
    }

    @Override
    public FullResidenceDAO toDao(ResidenceForm residenceForm) {
        if (residenceForm == null) {
            return null;
        }

        FullResidenceDAO instance = new FullResidenceDAO();
        // Any resolved object may be null here and then writes a null code, so a partly filled
        // form still converts.
        instance.country = residenceForm.residenceCountry == null ? null : residenceForm.residenceCountry.code;
        instance.zipCode = residenceForm.residenceZipCode;
        instance.region = residenceForm.residenceRegion == null ? null : residenceForm.residenceRegion.code;
        instance.subRegion = residenceForm.residenceSubRegion != null ? residenceForm.residenceSubRegion.code : null;
        instance.city = residenceForm.residenceCity;
        instance.street = residenceForm.residenceStreet;
        instance.aptSuite = residenceForm.residenceAptSuite;
        instance.SSN = residenceForm.residenceSsn;
        return instance;
    }
}
