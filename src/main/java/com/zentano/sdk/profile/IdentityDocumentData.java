/*
 * Holds one identity document's data (type, scans, selfie, liveness stages, serial number, expiry,
 * issuing country and the holder's personal data) and records, through BaseForm's putStatus and
 * clearStatus, a CaptureMethod per field. The secondDocument flag, fixed at construction, makes
 * every status call use the SECOND_ variant of a field key instead of the plain one. copyFrom
 * pulls data from another instance under a caller-given method, applyBackendData overwrites only
 * non-null backend values and tags them BACKEND, applyFieldUpdates wipes listed fields, and
 * getSourceMap gathers the recorded methods.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.CaptureMethod;
import com.zentano.sdk.model.enums.FieldDetail;
import com.zentano.sdk.model.enums.FormStage;
import com.zentano.sdk.model.enums.IdentityDocumentKind;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class IdentityDocumentData extends BaseForm {
    // true when this instance holds the second identity document
    public final boolean secondDocument;
    /**
     * Always FormStage.IDENTITY, set in the constructor for both first and second documents.
     */
    public final FormStage category;

    public Applicant personalData;
    public DocumentTypeInfo documentType;
    /**
     * Final and created empty in the constructor, so it is never null; copyFrom appends to it and
     * applyFieldUpdates empties it rather than replacing it.
     */
    public final List<DocumentImage> scans;
    public DocumentImage selfie;
    /**
     * Not created by the constructor, so it stays null until assigned; copyFrom does not copy it
     * and applyFieldUpdates sets it back to null.
     */
    public List<LivenessStage> livenessChecks;
    public String serialNumber;
    public Calendar expireDate;
    /**
     * Boxed, so it has a third, null state besides true and false; it starts null and
     * applyFieldUpdates resets it to null.
     */
    public Boolean hasExpireDate;
    public Country issueCountry;

    /**
     * personalData and scans are created here so the copy and update methods can write into them
     * directly; the remaining reference fields start null.
     */
    public IdentityDocumentData(boolean secondDocument) {
        this.secondDocument = secondDocument;
        this.category = FormStage.IDENTITY;
        personalData = new Applicant();
        scans = new ArrayList<>();
    }

    public void copyFrom(IdentityDocumentData identityDocumentData, CaptureMethod captureMethod) {
        // A null source leaves this instance and its statuses unchanged.
        if(identityDocumentData == null) return;
        documentType = identityDocumentData.documentType;
        // Appends instead of replacing: scans already held are kept, and copying the same source
        // twice lists its images twice. The DocumentImage objects themselves are shared, not
        // duplicated.
        scans.addAll(identityDocumentData.scans);
        // documentType, selfie, expireDate and issueCountry are assigned by reference, so both
        // instances then share the same objects, including the mutable Calendar.
        selfie = identityDocumentData.selfie;
        serialNumber = identityDocumentData.serialNumber;
        expireDate = identityDocumentData.expireDate;
        hasExpireDate = identityDocumentData.hasExpireDate;
        issueCountry = identityDocumentData.issueCountry;

        // Reads the source's personalData without a null check, so the source must have one; the
        // constructor always creates it. Values are copied field by field into this instance's own
        // Applicant rather than sharing the object.
        personalData.firstName = identityDocumentData.personalData.firstName;
        personalData.middleName = identityDocumentData.personalData.middleName;
        personalData.birthDate = identityDocumentData.personalData.birthDate;
        personalData.lastName = identityDocumentData.personalData.lastName;
        personalData.gender = identityDocumentData.personalData.gender;
        personalData.nationality = identityDocumentData.personalData.nationality;

        // Statuses are put for all ten data fields whether or not the copied value is null; for a
        // second document the SECOND_ key is used, e.g. SECOND_IDENTITY_DOCUMENT_SERIAL_NUMBER
        // mapped to captureMethod. Document type, scans and selfie are copied above but get no
        // status here.
        putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_SERIAL_NUMBER : FieldDetail.FieldType.IDENTITY_DOCUMENT_SERIAL_NUMBER, captureMethod);
        putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_HAS_EXPIRE_DATE : FieldDetail.FieldType.IDENTITY_DOCUMENT_HAS_EXPIRE_DATE, captureMethod);
        putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_EXPIRE_DATE : FieldDetail.FieldType.IDENTITY_DOCUMENT_EXPIRE_DATE, captureMethod);
        putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_ISSUE_COUNTRY : FieldDetail.FieldType.IDENTITY_DOCUMENT_ISSUE_COUNTRY, captureMethod);

        putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_FIRST_NAME : FieldDetail.FieldType.IDENTITY_DOCUMENT_FIRST_NAME, captureMethod);
        putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_MIDDLE_NAME : FieldDetail.FieldType.IDENTITY_DOCUMENT_MIDDLE_NAME, captureMethod);
        putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_LAST_NAME : FieldDetail.FieldType.IDENTITY_DOCUMENT_LAST_NAME, captureMethod);
        putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_DATE_OF_BIRTH : FieldDetail.FieldType.IDENTITY_DOCUMENT_DATE_OF_BIRTH, captureMethod);
        putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_GENDER : FieldDetail.FieldType.IDENTITY_DOCUMENT_GENDER, captureMethod);
        putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_NATIONALITY : FieldDetail.FieldType.IDENTITY_DOCUMENT_NATIONALITY, captureMethod);
    }

    public HashMap<FieldDetail.FieldType, CaptureMethod> getSourceMap() {
        // A new map is built on each call from the same ten field keys that copyFrom tags;
        // document type, scans, selfie and liveness keys are never passed to addStatusIfSet here.
        HashMap<FieldDetail.FieldType, CaptureMethod> sourceMap = new HashMap<>();
        addStatusIfSet(sourceMap, secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_SERIAL_NUMBER : FieldDetail.FieldType.IDENTITY_DOCUMENT_SERIAL_NUMBER);
        addStatusIfSet(sourceMap, secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_EXPIRE_DATE : FieldDetail.FieldType.IDENTITY_DOCUMENT_EXPIRE_DATE);
        addStatusIfSet(sourceMap, secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_HAS_EXPIRE_DATE : FieldDetail.FieldType.IDENTITY_DOCUMENT_HAS_EXPIRE_DATE);
        addStatusIfSet(sourceMap, secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_ISSUE_COUNTRY : FieldDetail.FieldType.IDENTITY_DOCUMENT_ISSUE_COUNTRY);

        addStatusIfSet(sourceMap, secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_FIRST_NAME : FieldDetail.FieldType.IDENTITY_DOCUMENT_FIRST_NAME);
        addStatusIfSet(sourceMap, secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_MIDDLE_NAME : FieldDetail.FieldType.IDENTITY_DOCUMENT_MIDDLE_NAME);
        addStatusIfSet(sourceMap, secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_LAST_NAME : FieldDetail.FieldType.IDENTITY_DOCUMENT_LAST_NAME);
        addStatusIfSet(sourceMap, secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_DATE_OF_BIRTH : FieldDetail.FieldType.IDENTITY_DOCUMENT_DATE_OF_BIRTH);
        addStatusIfSet(sourceMap, secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_GENDER : FieldDetail.FieldType.IDENTITY_DOCUMENT_GENDER);
        addStatusIfSet(sourceMap, secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_NATIONALITY : FieldDetail.FieldType.IDENTITY_DOCUMENT_NATIONALITY);
        return sourceMap;
    }

    public boolean isNotPassport() {
        // documentType must be set first, since getType is called on it directly; it is null until
        // assigned and again after a document type update. Any kind other than
        // IDENTITY_INTERNATIONAL_PASSPORT gives true.
        return documentType.getType() != IdentityDocumentKind.IDENTITY_INTERNATIONAL_PASSPORT;
    }

    public void applyBackendData(DocumentDetails documentDetails) {
        // Each backend value is applied only when non-null, so a partial response keeps the
        // existing values and statuses of the fields it leaves out; every applied field is tagged
        // CaptureMethod.BACKEND.
        if(documentDetails == null) return;
        if(documentDetails.number != null) {
            serialNumber = documentDetails.number;
            putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_SERIAL_NUMBER : FieldDetail.FieldType.IDENTITY_DOCUMENT_SERIAL_NUMBER, CaptureMethod.BACKEND);
        }
        if(documentDetails.expireDate != null) {
            // Inside this branch the comparison is always true, so a backend expire date sets
            // hasExpireDate to true; a missing date leaves the flag as it was.
            hasExpireDate = documentDetails.expireDate != null;
            putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_HAS_EXPIRE_DATE : FieldDetail.FieldType.IDENTITY_DOCUMENT_HAS_EXPIRE_DATE, CaptureMethod.BACKEND);
        }
        // The same condition also copies the date itself, so both the has-expire status and the
        // expire-date status are tagged together whenever the date is present.
        if(documentDetails.expireDate != null) {
            expireDate = documentDetails.expireDate;
            putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_EXPIRE_DATE : FieldDetail.FieldType.IDENTITY_DOCUMENT_EXPIRE_DATE, CaptureMethod.BACKEND);
        }
        if(documentDetails.issuingCountry != null) {
            issueCountry = documentDetails.issuingCountry;
            putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_ISSUE_COUNTRY : FieldDetail.FieldType.IDENTITY_DOCUMENT_ISSUE_COUNTRY, CaptureMethod.BACKEND);
        }
        if(documentDetails.firstName != null) {
            personalData.firstName = documentDetails.firstName;
            putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_FIRST_NAME : FieldDetail.FieldType.IDENTITY_DOCUMENT_FIRST_NAME, CaptureMethod.BACKEND);
        }
        if(documentDetails.middleName != null) {
            personalData.middleName = documentDetails.middleName;
            putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_MIDDLE_NAME : FieldDetail.FieldType.IDENTITY_DOCUMENT_MIDDLE_NAME, CaptureMethod.BACKEND);
        }
        if(documentDetails.lastName != null) {
            personalData.lastName = documentDetails.lastName;
            putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_LAST_NAME : FieldDetail.FieldType.IDENTITY_DOCUMENT_LAST_NAME, CaptureMethod.BACKEND);
        }
        if(documentDetails.dateOfBirth  != null) {
            personalData.birthDate = documentDetails.dateOfBirth;
            putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_DATE_OF_BIRTH : FieldDetail.FieldType.IDENTITY_DOCUMENT_DATE_OF_BIRTH, CaptureMethod.BACKEND);
        }
        if(documentDetails.gender != null) {
            personalData.gender = documentDetails.gender;
            putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_GENDER : FieldDetail.FieldType.IDENTITY_DOCUMENT_GENDER, CaptureMethod.BACKEND);
        }
        if(documentDetails.nationality != null) {
            personalData.nationality = documentDetails.nationality;
            putStatus(secondDocument ? FieldDetail.FieldType.SECOND_IDENTITY_DOCUMENT_NATIONALITY : FieldDetail.FieldType.IDENTITY_DOCUMENT_NATIONALITY, CaptureMethod.BACKEND);
        }
    }

    // clears the status and the value of every field named in the change set
    public void applyFieldUpdates(FieldChangeSet fieldChangeSet) {
        // A null change set leaves all values and statuses as they are.
        if(fieldChangeSet == null) return;
        for(FieldUpdate fieldUpdate : fieldChangeSet.changes) {
            // The status is cleared for every listed field before the switch, including fields
            // this class has no case for.
            this.clearStatus(fieldUpdate.field);
            // Both the plain and the SECOND_ key of a field clear this instance, whatever
            // secondDocument holds; e.g. a SECOND_IDENTITY_DOCUMENT_GENDER update also nulls
            // gender on a first-document instance. Fields without a case leave values unchanged,
            // and the update's value is never read.
            switch (fieldUpdate.field) {
                case IDENTITY_DOCUMENT_TYPE:
                case SECOND_IDENTITY_DOCUMENT_TYPE:
                    documentType = null;
                    break;
                case IDENTITY_DOCUMENT_SCANS:
                case SECOND_IDENTITY_DOCUMENT_SCANS:
                    scans.clear();
                    break;
                case IDENTITY_DOCUMENT_LIVENESS_CHECK:
                case SECOND_IDENTITY_DOCUMENT_LIVENESS_CHECK:
                    livenessChecks = null;
                    break;
                case IDENTITY_DOCUMENT_SELFIE:
                case SECOND_IDENTITY_DOCUMENT_SELFIE:
                    selfie = null;
                    break;
                case IDENTITY_DOCUMENT_LAST_NAME:
                case SECOND_IDENTITY_DOCUMENT_LAST_NAME:
                    personalData.lastName = null;
                    break;
                case IDENTITY_DOCUMENT_FIRST_NAME:
                case SECOND_IDENTITY_DOCUMENT_FIRST_NAME:
                    personalData.firstName = null;
                    break;
                case IDENTITY_DOCUMENT_MIDDLE_NAME:
                case SECOND_IDENTITY_DOCUMENT_MIDDLE_NAME:
                    personalData.middleName = null;
                    break;
                case IDENTITY_DOCUMENT_DATE_OF_BIRTH:
                case SECOND_IDENTITY_DOCUMENT_DATE_OF_BIRTH:
                    personalData.birthDate = null;
                    break;
                case IDENTITY_DOCUMENT_GENDER:
                case SECOND_IDENTITY_DOCUMENT_GENDER:
                    personalData.gender = null;
                    break;
                case IDENTITY_DOCUMENT_NATIONALITY:
                case SECOND_IDENTITY_DOCUMENT_NATIONALITY:
                    personalData.nationality = null;
                    break;
                case IDENTITY_DOCUMENT_SERIAL_NUMBER:
                case SECOND_IDENTITY_DOCUMENT_SERIAL_NUMBER:
                    serialNumber = null;
                    break;
                case IDENTITY_DOCUMENT_ISSUE_COUNTRY:
                case SECOND_IDENTITY_DOCUMENT_ISSUE_COUNTRY:
                    issueCountry = null;
                    break;
                case IDENTITY_DOCUMENT_EXPIRE_DATE:
                case SECOND_IDENTITY_DOCUMENT_EXPIRE_DATE:
                    expireDate = null;
                    break;
                case IDENTITY_DOCUMENT_HAS_EXPIRE_DATE:
                case SECOND_IDENTITY_DOCUMENT_HAS_EXPIRE_DATE:
                    hasExpireDate = null;
                    break;
            }
        }
    }
}
