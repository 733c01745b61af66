/*
 * Converts an address document between its stored DAO and the AddressForm model. The sub type is
 * resolved through ReferenceData, image strings go through StringConverter, and the nested address
 * goes through AddressMapper. Each call builds these helpers afresh with the same factory.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.AddressDocumentDAO;
import com.zentano.sdk.profile.AddressForm;
import com.zentano.sdk.profile.DocumentInfo;
import com.zentano.sdk.profile.ReferenceData;

public class AddressDocumentMapper extends AbstractDaoConverter<AddressDocumentDAO, AddressForm> {

    private final ReferenceData factory;

    public AddressDocumentMapper(ReferenceData factory) {
        this.factory = factory;
    }

    @Override
    public AddressForm toModel(AddressDocumentDAO addressDocumentDAO) {
        if (addressDocumentDAO == null) {
            return null;
        }

        AddressForm instance = new AddressForm();
        // Only the sub type id is read back; typeId is written by toDao from category but is not
        // restored here.
        instance.document = factory.findDocumentInfo(addressDocumentDAO.subTypeId);
        instance.pages = new StringConverter().toEntities(addressDocumentDAO.images);
        instance.documentTypeDetailed = addressDocumentDAO.subTypeDetailed;
        instance.address = new AddressMapper(factory).toModel(addressDocumentDAO.address);
        return instance;
    }

    @Override
    public AddressDocumentDAO toDao(AddressForm addressForm) {
        if (addressForm == null) {
            return null;
        }

        AddressDocumentDAO instance = new AddressDocumentDAO();
        // category must be set, since its id is read without a null check.
        instance.typeId = addressForm.category.id;
        DocumentInfo document = addressForm.document;
        // A form without a document leaves subTypeId at the DAO's default instead of failing.
        if (document != null) {
            instance.subTypeId = document.type;
        }
        instance.images = new StringConverter().toDaos(addressForm.pages);
        instance.subTypeDetailed = addressForm.documentTypeDetailed;
        instance.address = new AddressMapper(factory).toDao(addressForm.address);
        return instance;
    }
}
