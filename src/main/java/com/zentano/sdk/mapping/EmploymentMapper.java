package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.EmploymentSection;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.model.dao.EmploymentDAO;

/**
 * Converts an {@link EmploymentSection} model to a {@link EmploymentDAO} entity and vice versa.
 */
public class EmploymentMapper extends AbstractDaoConverter<EmploymentDAO, EmploymentSection> {

    private final ReferenceData lookups;

    public EmploymentMapper(ReferenceData lookups) {
        this.lookups = lookups;
    }

    /**
     * Converts a {@link EmploymentDAO} entity to a
     * {@link EmploymentSection} model instance.
     */
    @Override
    public EmploymentSection toModel(EmploymentDAO from) {
        if (from == null) {
            return null;
        }
        EmploymentSection entity = new EmploymentSection();
        entity.status = lookups.findEmploymentStatus(from.status);
        entity.tin = from.TIN;
        entity.taxResidence = lookups.findCountry(from.taxResidence);
        // The nested mappers share these lookups and return null for a null DAO, so a missing
        // employed or self-employed part stays null.
        entity.employment = new EmploymentDetailsMapper(lookups).toModel(from.employedDetails);
        entity.selfEmployment = new SelfEmploymentDetailsMapper(lookups).toModel(from.selfEmployedDetails);
        return entity;
    }

    /**
     * Converts a {@link EmploymentSection} model instance to a
     * {@link EmploymentDAO} entity.
     */
    @Override
    public EmploymentDAO toDao(EmploymentSection from) {
        if (from == null) {
            return null;
        }
        EmploymentDAO entity = new EmploymentDAO();
        // status and taxResidence must be non-null, else NullPointerException; employment and
        // selfEmployment may be null and then map to null.
        entity.status = from.status.code;
        entity.taxResidence = from.taxResidence.code;
        entity.TIN = from.tin;
        entity.employedDetails = new EmploymentDetailsMapper(lookups).toDao(from.employment);
        entity.selfEmployedDetails = new SelfEmploymentDetailsMapper(lookups).toDao(from.selfEmployment);
        return entity;
    }

}
