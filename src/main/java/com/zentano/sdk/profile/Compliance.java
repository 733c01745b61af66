/*
 * Holds a compliance questionnaire's answers: bank jurisdiction, purpose and turnover, the pep,
 * pep relative and pep close associate answers with their details, and three US status flags.
 * copyFrom pulls every answer from another Compliance and then reports each of the thirteen field
 * types with the capture method through putStatus, inherited from BaseForm. clearFields works the
 * other way: for each requested FieldUpdate it clears that field's status and nulls the matching
 * value, so the two methods keep values and statuses paired.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.CaptureMethod;
import com.zentano.sdk.model.enums.FieldDetail.FieldType;

/**
 * Each field type maps to one value: JURISDICTION to bankJurisdiction, every other type to the
 * field named after it.
 */
public class Compliance extends BaseForm {

    public Country bankJurisdiction;
    public OptionalText purpose;
    public String purposeDetailed; //detailed reason or <other> (set purpose == "other")
    public PlannedTurnover turnover;

    /**
     * Boxed Booleans here and below, so clearFields can reset an answer to null; unboxing them
     * without a null check throws NullPointerException.
     */
    public Boolean pep;
    public String pepDetail;

    public Boolean pepRelative;
    public String pepRelativeDetail;

    public Boolean pepCloseAssociate;
    public String pepCloseAssociateDetail;

    public Boolean usCitizen;
    public Boolean usResident;
    public Boolean usTaxPerson;

    /**
     * A null purpose counts as not "other".
     */
    public boolean isOtherPurpose() {
        // The match on "other" is exact and case-sensitive, and a non-null purpose needs a
        // non-null id.
        return purpose != null && purpose.id.equals("other");
    }

    /**
     * A null source leaves this form unchanged. Values are copied by reference, so the Country,
     * OptionalText and PlannedTurnover objects end up shared with the source.
     */
    public void copyFrom(Compliance compliance, CaptureMethod method) {
        if (compliance == null) return;

        this.bankJurisdiction = compliance.bankJurisdiction;

        this.purpose = compliance.purpose;
        this.purposeDetailed = compliance.purposeDetailed;
        this.turnover = compliance.turnover;
        this.pep = compliance.pep;
        this.pepDetail = compliance.pepDetail;
        this.pepRelative = compliance.pepRelative;
        this.pepRelativeDetail = compliance.pepRelativeDetail;
        this.pepCloseAssociate = compliance.pepCloseAssociate;
        this.pepCloseAssociateDetail = compliance.pepCloseAssociateDetail;
        this.usCitizen = compliance.usCitizen;
        this.usResident = compliance.usResident;
        this.usTaxPerson = compliance.usTaxPerson;

        // Statuses are put only after every value is copied, one call per field type, including
        // types whose copied value is null.
        putStatus(FieldType.JURISDICTION, method);
        putStatus(FieldType.PURPOSE, method);
        putStatus(FieldType.PURPOSE_DETAILED, method);
        putStatus(FieldType.TURNOVER, method);
        putStatus(FieldType.PEP, method);
        putStatus(FieldType.PEP_DETAILED, method);
        putStatus(FieldType.PEP_RELATIVE, method);
        putStatus(FieldType.PEP_RELATIVE_DETAILED, method);
        putStatus(FieldType.PEP_CLOSE_ASSOCIATE, method);
        putStatus(FieldType.PEP_CLOSE_ASSOCIATE_DETAILED, method);
        putStatus(FieldType.US_CITIZEN, method);
        putStatus(FieldType.US_RESIDENT, method);
        putStatus(FieldType.US_TAX_PERSON, method);
    }

    /**
     * Field types without a case here only have their status cleared; fields not named in changes
     * keep their values.
     */
    public void clearFields(FieldChangeSet changes) {
        // A null change set is ignored; an empty one changes nothing.
        if (changes == null)
            return;
        for(FieldUpdate update: changes.changes) {
            clearStatus(update.field);
            switch (update.field) {
                case JURISDICTION:
                    bankJurisdiction = null;
                    break;
                case PURPOSE:
                    purpose = null;
                    break;
                case PURPOSE_DETAILED:
                    purposeDetailed = null;
                    break;
                case TURNOVER:
                    turnover = null;
                    break;
                case PEP:
                    pep = null;
                    break;
                case PEP_DETAILED:
                    pepDetail = null;
                    break;
                case PEP_RELATIVE:
                    pepRelative = null;
                    break;
                case PEP_RELATIVE_DETAILED:
                    pepRelativeDetail = null;
                    break;
                case PEP_CLOSE_ASSOCIATE:
                    pepCloseAssociate = null;
                    break;
                case PEP_CLOSE_ASSOCIATE_DETAILED:
                    pepCloseAssociateDetail = null;
                    break;
                case US_CITIZEN:
                    usCitizen = null;
                    break;
                case US_RESIDENT:
                    usResident = null;
                    break;
                case US_TAX_PERSON:
                    usTaxPerson = null;
                    break;
            }
        }
    }

}
