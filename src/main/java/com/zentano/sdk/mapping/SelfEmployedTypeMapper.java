/*
 * Converts between SelfEmployedTypeDAO and CodedValue by constructor, so id, name and hint on the
 * DAO side match code, label and detail on the model side.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.CodedValue;
import com.zentano.sdk.model.dao.SelfEmployedTypeDAO;

/**
 * Converts a {@link CodedValue} model to an {@link SelfEmployedTypeDAO} entity and vice versa.
 */
public class SelfEmployedTypeMapper extends AbstractDaoConverter<SelfEmployedTypeDAO, CodedValue> {

    @Override
    public CodedValue toModel(SelfEmployedTypeDAO from) {
        if (from == null) {
            return null;
        }
        return new CodedValue(from.id, from.name, from.hint);
    }

    @Override
    public SelfEmployedTypeDAO toDao(CodedValue from) {
        if (from == null) {
            return null;
        }
        // The arguments follow the same order that toModel reads, so a round trip keeps each value
        // in its own field.
        return new SelfEmployedTypeDAO(from.code, from.label, from.detail);
    }
}
