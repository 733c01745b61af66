/*
 * Translates employment details between the stored DAO form, which holds the lookup fields as
 * codes, and the model form, which holds reference items resolved through a ReferenceData
 * instance. toModel resolves industry, position, period and company country through lookups, and
 * toDao reads each item's code back. Free-text fields such as the detailed descriptions and the
 * company name are copied unchanged, and both directions return null for a null input.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.EmploymentDetails;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.model.dao.EmploymentDetailsDAO;

/**
 * Converts an {@link EmploymentDetails} model to a {@link EmploymentDetailsDAO} instance
 * and vice versa.
 */
public class EmploymentDetailsMapper extends AbstractDaoConverter<EmploymentDetailsDAO, EmploymentDetails> {

    /**
     * Supplies the reference items that toModel resolves stored codes against; toDao never reads
     * it.
     */
    private final ReferenceData lookups;

    public EmploymentDetailsMapper(ReferenceData lookups) {
        this.lookups = lookups;
    }

    /**
     * Converts a {@link EmploymentDetailsDAO} instance to a {@link EmploymentDetails} model instance.
     */
    @Override
    public EmploymentDetails toModel(EmploymentDetailsDAO from) {
        if (from == null) {
            return null;
        }
        EmploymentDetails entity = new EmploymentDetails();
        // Industry goes through findOccupation, the same lookup SelfEmploymentDetailsMapper uses
        // for its own industry field.
        entity.industry = lookups.findOccupation(from.industry);
        entity.industryDetailed = from.industryDetailed;
        entity.position = lookups.findEmploymentPosition(from.position);
        entity.positionDetailed = from.positionDetailed;
        entity.period = lookups.findEmploymentPeriod(from.employmentPeriod);
        entity.companyName = from.companyName;
        entity.companyCountry = lookups.findCountry(from.companyCountry);
        return entity;
    }

    /**
     * Converts a {@link EmploymentDetails} model instance to a {@link EmploymentDetailsDAO} instance.
     */
    @Override
    public EmploymentDetailsDAO toDao(EmploymentDetails from) {
        if (from == null) {
            return null;
        }
        EmploymentDetailsDAO dao = new EmploymentDetailsDAO();
        // Industry, position, period and companyCountry are dereferenced without null checks, so
        // each must be set on the model before toDao is called.
        dao.industry = from.industry.code;
        dao.industryDetailed = from.industryDetailed;
        dao.position = from.position.code;
        dao.positionDetailed = from.positionDetailed;
        dao.employmentPeriod = from.period.code;
        dao.companyName = from.companyName;
        dao.companyCountry = from.companyCountry.code;
        return dao;
    }
}
