package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.ResidenceSection;
import com.zentano.sdk.model.dao.ResidenceDAO;

/**
 * Converts a {@link ResidenceSection} model to a {@link ResidenceDAO} entity and vice versa.
 */
public class ResidenceMapper extends AbstractDaoConverter<ResidenceDAO, ResidenceSection> {

    private final ReferenceData lookups;

    public ResidenceMapper(ReferenceData lookups) {
        this.lookups = lookups;
    }

    /**
     * Converts a {@link ResidenceDAO} entity to a
     * {@link ResidenceSection} model instance.
     */
    @Override
    public ResidenceSection toModel(ResidenceDAO from) {
        if (from == null) {
            return null;
        }
        ResidenceSection entity = new ResidenceSection();
        entity.country = lookups.findCountry(from.country);
        // The region lookup takes the resolved country, so the country must be resolved first.
        entity.region = lookups.getRegionForCountry(entity.country, from.region);
        // A subRegion is looked up only under a found region; without one it is null even if the
        // DAO holds a code.
        entity.subRegion = entity.region != null ?
                entity.region.findChild(from.subRegion) : null;
        entity.ssn = from.SSN;
        return entity;
    }

    /**
     * Converts a {@link ResidenceSection} model instance to a
     * {@link ResidenceDAO} entity.
     */
    @Override
    public ResidenceDAO toDao(ResidenceSection from) {
        if (from == null) {
            return null;
        }
        ResidenceDAO entity = new ResidenceDAO();
        // Every coded field here may be null and is then stored as a null code.
        entity.country = from.country == null ? null : from.country.code;
        entity.region = from.region == null ? null : from.region.code;
        entity.subRegion = from.subRegion != null ? from.subRegion.code : null;
        entity.SSN = from.ssn;
        return entity;
    }

}
