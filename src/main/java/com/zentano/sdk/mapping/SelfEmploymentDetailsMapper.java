package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SelfEmploymentDetails;
import com.zentano.sdk.model.dao.SelfEmploymentDetailsDAO;

/**
 * Converts a {@link SelfEmploymentDetails} model
 * to a {@link SelfEmploymentDetailsDAO} entity and vice versa.
 */
public class SelfEmploymentDetailsMapper extends AbstractDaoConverter<SelfEmploymentDetailsDAO, SelfEmploymentDetails> {

    private final ReferenceData lookups;

    /**
     * The lookups are used only by toModel; toDao stores the codes directly.
     */
    public SelfEmploymentDetailsMapper(ReferenceData lookups) {
        this.lookups = lookups;
    }

    /**
     * Converts a {@link SelfEmploymentDetailsDAO} entity
     * to a {@link SelfEmploymentDetails} model instance.
     */
    @Override
    public SelfEmploymentDetails toModel(SelfEmploymentDetailsDAO from) {
        if (from == null) {
            return null;
        }
        SelfEmploymentDetails entity = new SelfEmploymentDetails();
        // type and industry are resolved from codes through the lookups, while the detailed texts
        // and company name are copied unchanged.
        entity.type = lookups.findCodedValue(from.type);
        entity.typeDetailed = from.typeDetailed;
        entity.industry = lookups.findOccupation(from.industry);
        entity.industryDetailed = from.industryDetailed;
        entity.companyName = from.companyName;
        return entity;
    }

    /**
     * Converts a {@link SelfEmploymentDetails} model instance
     * to a {@link SelfEmploymentDetailsDAO} entity.
     */
    @Override
    public SelfEmploymentDetailsDAO toDao(SelfEmploymentDetails from) {
        if (from == null) {
            return null;
        }
        SelfEmploymentDetailsDAO entity = new SelfEmploymentDetailsDAO();
        // type and industry must be non-null, because only their codes are stored and a null one
        // throws NullPointerException.
        entity.type = from.type.code;
        entity.typeDetailed = from.typeDetailed;
        entity.industry = from.industry.code;
        entity.industryDetailed = from.industryDetailed;
        entity.companyName = from.companyName;
        return entity;
    }

}
