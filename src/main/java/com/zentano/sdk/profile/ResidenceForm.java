/*
 * Holds a residence address and an SSN with a capture method per field. copyFrom takes another
 * form's values, gated on the country and region being allowed; applyChanges clears named fields;
 * hasResidenceCountry tests the stored country. AddressForm.copyFromResidence reads these fields
 * to fill its address.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import com.zentano.sdk.model.enums.CaptureMethod;

public class ResidenceForm extends BaseForm {

    public Country residenceCountry;
    public String residenceZipCode;
    public SearchableItem residenceRegion;
    public SearchableItem residenceSubRegion;
    public String residenceCity;
    public String residenceStreet;
    public String residenceAptSuite;
    public String residenceSsn;

    public void copyFrom(ResidenceForm form, CaptureMethod source) {
        if (form == null) {
            return;
        }

        // Country and zip move together, and only when the source country is set and not
        // notAllowed; otherwise this form keeps its own country, zip, region and sub-region along
        // with their statuses. Example: a source whose country is notAllowed leaves all four
        // untouched but still copies city, street, suite and SSN below.
        if (form.residenceCountry != null && !form.residenceCountry.notAllowed) {
            this.residenceCountry = form.residenceCountry;
            this.residenceZipCode = form.residenceZipCode;

            putStatus(FieldType.FULL_RESIDENCE_COUNTRY, source);
            putStatus(FieldType.FULL_RESIDENCE_ZIP_CODE, source);

            // Region needs both that country and a region without notAllowed; sub-region follows region
            // whatever its own state.
            if (form.residenceRegion != null && !form.residenceRegion.notAllowed){
                this.residenceRegion = form.residenceRegion;
                this.residenceSubRegion = form.residenceSubRegion;

                putStatus(FieldType.FULL_RESIDENCE_REGION, source);
                putStatus(FieldType.FULL_RESIDENCE_SUB_REGION, source);
            }

        }

        // These four are copied whatever happened above, overwriting with null when the source
        // lacks them.
        this.residenceCity = form.residenceCity;
        this.residenceStreet = form.residenceStreet;
        this.residenceAptSuite = form.residenceAptSuite;
        this.residenceSsn = form.residenceSsn;

        // Stamped whether or not the country and region gates passed.
        putStatus(FieldType.FULL_RESIDENCE_CITY, source);
        putStatus(FieldType.FULL_RESIDENCE_STREET, source);
        putStatus(FieldType.FULL_RESIDENCE_APT_SUITE, source);
    }

    public boolean hasResidenceCountry() {
        // True only for a set country that reports itself as the United States; a null country
        // gives false.
        return residenceCountry != null && residenceCountry.isUnitedStates();
    }

    public void applyChanges(FieldChangeSet changes) {
        if (changes == null || changes.changes == null) {
            return;
        }
        for (FieldUpdate m : changes.changes) {
            clearStatus(m.field);
            switch (m.field) {
                case FULL_RESIDENCE_COUNTRY -> this.residenceCountry = null;
                case FULL_RESIDENCE_ZIP_CODE -> this.residenceZipCode = null;
                // Clearing the region leaves the sub-region as it is; each needs its own update.
                case FULL_RESIDENCE_REGION -> this.residenceRegion = null;
                case FULL_RESIDENCE_SUB_REGION -> this.residenceSubRegion = null;
                case FULL_RESIDENCE_CITY -> this.residenceCity = null;
                case FULL_RESIDENCE_STREET -> this.residenceStreet = null;
                case FULL_RESIDENCE_APT_SUITE -> this.residenceAptSuite = null;
                case FULL_RESIDENCE_SSN -> this.residenceSsn = null;
            }
        }
    }
}
