/*
 * Converts document details between BackendDocumentDTO and DocumentDetails. Dates go through
 * CalendarUtils parse and format, while countries and gender are resolved through ReferenceData.
 * Names and the serial number are copied as they are. toDao turns each resolved object back into
 * its code or id.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.BackendDocumentDTO;
import com.zentano.sdk.profile.DocumentDetails;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.util.CalendarUtils;

public class BackendDocumentMapper extends AbstractDaoConverter<BackendDocumentDTO, DocumentDetails> {

    private final ReferenceData factory;

    public BackendDocumentMapper(ReferenceData factory) {
        this.factory = factory;
    }

    @Override
    public DocumentDetails toModel(BackendDocumentDTO backendDocumentDTO) {
        if (backendDocumentDTO == null) {
            return null;
        }

        DocumentDetails item = new DocumentDetails();
        item.number = backendDocumentDTO.serialNumber;
        // dateOfBirth uses the same parse, and toDao formats both dates back with
        // CalendarUtils.format, so stored dates keep one text form.
        item.expireDate = CalendarUtils.parse(backendDocumentDTO.expireDate);
        item.issuingCountry = this.factory.findCountry(backendDocumentDTO.issuingCountry);
        item.firstName = backendDocumentDTO.firstName;
        item.middleName = backendDocumentDTO.middleName;
        item.lastName = backendDocumentDTO.lastName;
        item.dateOfBirth = CalendarUtils.parse(backendDocumentDTO.dateOfBirth);
        // Gender is looked up by id, and toDao writes gender.id back, so the value keeps the same
        // key in both directions.
        item.gender = factory.findGenderById(backendDocumentDTO.gender);
        item.nationality = this.factory.findCountry(backendDocumentDTO.nationality);
        return item;
    }

    @Override
    public BackendDocumentDTO toDao(DocumentDetails documentDetails) {
        if (documentDetails == null) {
            return null;
        }

        BackendDocumentDTO instance = new BackendDocumentDTO();
        instance.serialNumber = documentDetails.number;
        instance.expireDate = CalendarUtils.format(documentDetails.expireDate);
        // issuingCountry must be set here, unlike gender and nationality below, which fall back to
        // null when absent.
        instance.issuingCountry = documentDetails.issuingCountry.code;
        instance.firstName = documentDetails.firstName;
        instance.middleName = documentDetails.middleName;
        instance.lastName = documentDetails.lastName;
        instance.dateOfBirth = CalendarUtils.format(documentDetails.dateOfBirth);
        instance.gender = documentDetails.gender == null ? null : documentDetails.gender.id;
        instance.nationality = documentDetails.nationality != null ? documentDetails.nationality.code : null;
        return instance;
    }
}
