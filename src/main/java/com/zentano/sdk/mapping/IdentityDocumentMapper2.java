/*
 * Flattens a map of captured identity-document fields into an IdentityDocumentMetaDataDAO, writing
 * each present entry's label into the matching DAO field. The constructor flag chooses which set
 * of FieldType keys is read, the SECOND_ set or the plain one, and both sets feed the same DAO
 * fields. Only the map-to-DAO direction produces data, because toModel returns null.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.IdentityDocumentMetaDataDAO;
import com.zentano.sdk.model.enums.CaptureMethod;
import com.zentano.sdk.model.enums.FieldDetail.FieldType;

import java.util.HashMap;

public class IdentityDocumentMapper2 extends AbstractDaoConverter<IdentityDocumentMetaDataDAO, HashMap<FieldType, CaptureMethod>> {

    /**
     * True reads the SECOND_IDENTITY_DOCUMENT_ keys and false the IDENTITY_DOCUMENT_ keys. The
     * choice is fixed for the mapper's lifetime.
     */
    private final boolean secondDocument;

    public IdentityDocumentMapper2(boolean secondDocument) {
        this.secondDocument = secondDocument;
    }

    @Override
    public IdentityDocumentMetaDataDAO toDao(HashMap<FieldType, CaptureMethod> entity) {
        if (entity == null) return null;
        // The keys are final locals assigned once in each branch, so the compiler rejects a branch
        // that leaves any of them unchosen.
        final FieldType serialNumber;
        final FieldType expireDate;
        final FieldType countryOfExpire;
        // chosen like the other keys but never read
        final FieldType hasExpireDate;

        final FieldType firstName;
        final FieldType middleName;
        final FieldType lastName;
        final FieldType dateOfBirth;
        final FieldType gender;
        final FieldType nationalityId;

        if (secondDocument) {
            serialNumber = FieldType.SECOND_IDENTITY_DOCUMENT_SERIAL_NUMBER;
            countryOfExpire = FieldType.SECOND_IDENTITY_DOCUMENT_ISSUE_COUNTRY;
            expireDate  = FieldType.SECOND_IDENTITY_DOCUMENT_EXPIRE_DATE;
            hasExpireDate = FieldType.SECOND_IDENTITY_DOCUMENT_HAS_EXPIRE_DATE;
            firstName   = FieldType.SECOND_IDENTITY_DOCUMENT_FIRST_NAME;
            middleName  = FieldType.SECOND_IDENTITY_DOCUMENT_MIDDLE_NAME;
            lastName    = FieldType.SECOND_IDENTITY_DOCUMENT_LAST_NAME;
            dateOfBirth = FieldType.SECOND_IDENTITY_DOCUMENT_DATE_OF_BIRTH;
            gender      = FieldType.SECOND_IDENTITY_DOCUMENT_GENDER;
            nationalityId = FieldType.SECOND_IDENTITY_DOCUMENT_NATIONALITY;
        }
        else {
            serialNumber = FieldType.IDENTITY_DOCUMENT_SERIAL_NUMBER;
            countryOfExpire = FieldType.IDENTITY_DOCUMENT_ISSUE_COUNTRY;
            expireDate  = FieldType.IDENTITY_DOCUMENT_EXPIRE_DATE;
            hasExpireDate = FieldType.IDENTITY_DOCUMENT_HAS_EXPIRE_DATE;
            firstName     = FieldType.IDENTITY_DOCUMENT_FIRST_NAME;
            middleName    = FieldType.IDENTITY_DOCUMENT_MIDDLE_NAME;
            lastName      = FieldType.IDENTITY_DOCUMENT_LAST_NAME;
            dateOfBirth   = FieldType.IDENTITY_DOCUMENT_DATE_OF_BIRTH;
            gender        = FieldType.IDENTITY_DOCUMENT_GENDER;
            nationalityId = FieldType.IDENTITY_DOCUMENT_NATIONALITY;
        }

        // A key absent from the map yields null and leaves the DAO field unassigned. For example,
        // a map holding only IDENTITY_DOCUMENT_SERIAL_NUMBER, read with secondDocument false, sets
        // serialNumber and nothing else.
        CaptureMethod serialNumbers = entity.get(serialNumber);
        CaptureMethod countrySerial = entity.get(countryOfExpire);
        CaptureMethod expires = entity.get(expireDate);
        IdentityDocumentMetaDataDAO result = new IdentityDocumentMetaDataDAO();
        if (serialNumbers != null) result.serialNumber = serialNumbers.label;
        if (expires != null) result.expireDate = expires.label;
        // The ISSUE_COUNTRY entry's label is stored as issuingCountryId as it stands, with no
        // lookup in any reference data.
        if (countrySerial != null) result.issuingCountryId = countrySerial.label;

        CaptureMethod fName = entity.get(firstName);
        CaptureMethod mName = entity.get(middleName);
        CaptureMethod lastname = entity.get(lastName);
        CaptureMethod bday = entity.get(dateOfBirth);
        CaptureMethod sex  = entity.get(gender);
        CaptureMethod natId = entity.get(nationalityId);

        // Each present entry contributes only its label, and its other fields are not carried
        // over.
        if (fName != null) result.firstName = fName.label;
        if (mName != null) result.middleName = mName.label;
        if (lastname != null) result.lastName = lastname.label;
        if (bday != null) result.dateOfBirth = bday.label;
        if (sex != null) result.gender = sex.label;
        if (natId != null) result.nationalityId = natId.label;

        return result;
    }

    @Override
    public HashMap<FieldType, CaptureMethod> toModel(IdentityDocumentMetaDataDAO dao) {
        // Returns null for every input, null or not.
        return null;
    }
}
