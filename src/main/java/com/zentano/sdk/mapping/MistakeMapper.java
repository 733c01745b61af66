/*
 * Converts a field mistake. The stored field name becomes a FieldType via fromValue and is turned
 * back with getValue, and the comment is carried as the value.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.FieldUpdate;
import com.zentano.sdk.model.dao.MistakeDAO;
import com.zentano.sdk.model.enums.FieldDetail.FieldType;

public class MistakeMapper extends AbstractDaoConverter<MistakeDAO, FieldUpdate> {

    @Override
    public FieldUpdate toModel(MistakeDAO dao) {
        if (dao == null) return null;
        FieldUpdate entity = new FieldUpdate();
        entity.field = FieldType.fromValue(dao.name);
        entity.value = dao.comment;
        return entity;
    }

    @Override
    public MistakeDAO toDao(FieldUpdate entity) {
        if (entity == null) return null;
        // A FieldUpdate with a null field throws NullPointerException here.
        return new MistakeDAO(entity.field.getValue(), entity.value);
    }
}
