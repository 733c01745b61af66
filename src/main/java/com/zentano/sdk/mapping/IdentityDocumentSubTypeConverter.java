/*
 * Maps identity document subtype records to DocumentTypeInfo and back, returning null for null
 * input.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.DocumentTypeInfo;
import com.zentano.sdk.model.dao.IdentityDocumentSubTypeDAO;

/**
 * Конвертер для IdentityDocumentSubType
 */
public class IdentityDocumentSubTypeConverter extends AbstractDaoConverter<IdentityDocumentSubTypeDAO, DocumentTypeInfo> {

    @Override
    public DocumentTypeInfo toEntity(IdentityDocumentSubTypeDAO d) {
        if (d == null)
            return null;

        // The record's name is passed to the constructor and also set as value; toDao builds the
        // record from the name and value fields.
        DocumentTypeInfo r = new DocumentTypeInfo(d.id, d.name);
        r.value = d.name;
        return r;
    }

    @Override
    public IdentityDocumentSubTypeDAO toDao(DocumentTypeInfo r) {
        if (r == null)
            return null;

        return new IdentityDocumentSubTypeDAO(r.name, r.value);
    }
}
