package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.ProfileSection;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.model.dao.FiatFundItemDAONew;

/**
 * Converts a {@link ProfileSection} model instance
 * to a {@link FiatFundItemDAONew} entity object and vice versa.
 */
public class FiatFundItemMapper extends AbstractDaoConverter<FiatFundItemDAONew, ProfileSection> {

    private final ReferenceData lookups;

    public FiatFundItemMapper(ReferenceData lookups) {
        this.lookups = lookups;
    }

    /**
     * Converts a {@link FiatFundItemDAONew} entity object
     * to a {@link ProfileSection} model instance.
     */
    @Override
    public ProfileSection toModel(FiatFundItemDAONew from) {
        if (from == null) {
            return null;
        }
        // source is looked up twice, once for the constructor and again for category, so both take
        // the result of the same lookup.
        ProfileSection entity = new ProfileSection(lookups.findCategory(from.source));
        entity.label = from.detailed;
        // images travel as the DAO's images field through StringConverter in both directions.
        entity.images = new StringConverter().toEntities(from.images);
        entity.category = lookups.findCategory(from.source);
        return entity;
    }

    /**
     * Converts a {@link ProfileSection} model instance
     * to a {@link FiatFundItemDAONew} entity object.
     */
    @Override
    public FiatFundItemDAONew toDao(ProfileSection from) {
        if (from == null) {
            return null;
        }
        FiatFundItemDAONew entity = new FiatFundItemDAONew();
        entity.detailed = from.label;
        // category must be non-null, else NullPointerException.
        entity.source = from.category.id;
        entity.images = new StringConverter().toDaos(from.images);
        return entity;
    }

}
