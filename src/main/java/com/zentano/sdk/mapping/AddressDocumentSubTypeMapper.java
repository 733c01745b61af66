/*
 * Maps a document sub type between its DAO and DocumentInfo, pairing the DAO id with type and the
 * DAO name with value.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.AddressDocumentSubTypeDAO;
import com.zentano.sdk.profile.DocumentInfo;

public class AddressDocumentSubTypeMapper extends AbstractDaoConverter<AddressDocumentSubTypeDAO, DocumentInfo> {

    @Override
    public DocumentInfo toModel(AddressDocumentSubTypeDAO addressDocumentSubTypeDAO) {
        if (addressDocumentSubTypeDAO == null) {
            return null;
        }

        DocumentInfo instance = new DocumentInfo(
                addressDocumentSubTypeDAO.id,
                addressDocumentSubTypeDAO.name);
        // Copying name into value as well lets toDao rebuild the DAO from type and value alone.
        instance.value = addressDocumentSubTypeDAO.name;
        return instance;
    }

    @Override
    public AddressDocumentSubTypeDAO toDao(DocumentInfo documentInfo) {
        if (documentInfo == null) {
            return null;
        }

        return new AddressDocumentSubTypeDAO(documentInfo.type, documentInfo.value);
    }
}
