/*
 * Holds the residence part of a form and keeps BaseForm's per-field capture statuses in step with
 * it. copyFrom takes values from another section and marks them with a capture method, while
 * clearFields nulls the fields named in a change set.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import com.zentano.sdk.model.enums.CaptureMethod;

public class ResidenceSection extends BaseForm {
    public Country country;
    public SearchableItem region;
    public SearchableItem subRegion;
    public String ssn;

    /**
     * True only when a country is set and it reports isUnitedStates.
     */
    public boolean hasCountry() {
        return country != null && country.isUnitedStates();
    }

    /**
     * Country and region are taken only when the incoming value is present and not flagged
     * notAllowed; otherwise the current values and statuses stay. Region is considered only once
     * country was taken, and subRegion follows region without a notAllowed check of its own.
     */
    public void copyFrom(ResidenceSection other, CaptureMethod fieldSource) {
        if (other == null) {
            return;
        }
        if (other.country != null && !other.country.notAllowed) {
            country = other.country;
            putStatus( FieldType.RESIDENCE_COUNTRY, fieldSource );

            if (other.region != null && !other.region.notAllowed) {
                region = other.region;
                subRegion = other.subRegion;
                putStatus( FieldType.RESIDENCE_REGION, fieldSource );
                putStatus( FieldType.RESIDENCE_SUB_REGION, fieldSource );
            }
        }
        // The ssn is copied and marked even when it is null or the country was refused.
        ssn = other.ssn;
        putStatus( FieldType.RESIDENCE_SSN, fieldSource );
    }

    public void clearFields(FieldChangeSet fieldChangeSet) {
        if (fieldChangeSet == null) {
            return;
        }

        // Each update clears its status; field types outside the four residence cases change
        // nothing else.
        for (FieldUpdate update : fieldChangeSet.changes) {
            clearStatus( update.field );
            switch (update.field) {
                case RESIDENCE_COUNTRY:
                    country = null;
                    break;
                case RESIDENCE_REGION:
                    region = null;
                    break;
                case RESIDENCE_SUB_REGION:
                    subRegion = null;
                    break;
                case RESIDENCE_SSN:
                    ssn = null;
                    break;
            }
        }
    }
}
