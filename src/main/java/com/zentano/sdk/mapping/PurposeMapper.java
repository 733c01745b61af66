/*
 * Copies a purpose option's id, name and hint unchanged into an OptionalText and back, returning
 * null for null input.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.OptionalText;
import com.zentano.sdk.model.dao.PurposeDAO;

public class PurposeMapper extends AbstractDaoConverter<PurposeDAO, OptionalText> {

    @Override
    public OptionalText toModel(PurposeDAO dao) {
        if (dao == null) return null;
        return new OptionalText(dao.id, dao.name, dao.hint);
    }

    @Override
    public PurposeDAO toDao(OptionalText entity) {
        if (entity == null) return null;
        return new PurposeDAO(entity.id, entity.name, entity.hint);
    }
}
