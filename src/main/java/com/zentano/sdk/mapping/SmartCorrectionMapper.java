package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.FieldChangeSet;
import com.zentano.sdk.model.dao.SmartCorrectionDAO;

/**
 * Conversion from the SDK's {@link FieldChangeSet} class
 * to a {@link SmartCorrectionDAO} instance and vice versa.
 */
public class SmartCorrectionMapper extends AbstractDaoConverter<SmartCorrectionDAO, FieldChangeSet> {

    /**
     * Converts a {@link SmartCorrectionDAO} to a {@link FieldChangeSet} instance.
     */
    @Override
    public FieldChangeSet toModel(SmartCorrectionDAO from) {
        if (from == null) {
            return null;
        }
        FieldChangeSet entity = new FieldChangeSet();
        // Mistake lists are converted by MistakeMapper in both directions, and the comment text
        // maps to description unchanged.
        entity.changes = new MistakeMapper().toEntities(from.mistakes);
        entity.description = from.correctionComment;
        return entity;
    }

    /**
     * Converts a {@link FieldChangeSet} to a {@link SmartCorrectionDAO} object.
     */
    @Override
    public SmartCorrectionDAO toDao(FieldChangeSet from) {
        // A null change set gives a null DAO, so callers must handle a missing correction.
        if (from == null) {
            return null;
        }
        SmartCorrectionDAO entity = new SmartCorrectionDAO();
        entity.mistakes = new MistakeMapper().toDaos(from.changes);
        entity.correctionComment = from.description;
        return entity;
    }

}
