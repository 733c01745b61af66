/*
 * Holds funding sources and monthly income, each with its own status key; copyFrom stamps both
 * with one method, and applyChanges clears value and status for each named field.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import com.zentano.sdk.model.enums.CaptureMethod;

import java.util.List;

public class FiatFundsForm extends BaseForm {

    public List<ProfileSection> fundsSources;
    public MonthlyIncome monthlyIncome;

    public void copyFrom(FiatFundsForm other, CaptureMethod source) {
        if (other == null) {
            return;
        }

        // Both values are shared with the other form by reference, and both statuses are set even
        // when the copied values are null.
        this.fundsSources = other.fundsSources;
        this.monthlyIncome = other.monthlyIncome;

        putStatus(FieldType.SOURCE_OF_FIAT_FUNDS, source);
        putStatus(FieldType.SOURCE_OF_FIAT_MONTHLY_INCOME, source);
    }

    public void applyChanges(FieldChangeSet changes) {
        if (changes == null || changes.changes == null) {
            return;
        }

        for (FieldUpdate m : changes.changes) {
            clearStatus(m.field);
            // Any other field type only loses its status and no value changes.
            switch (m.field) {
                case SOURCE_OF_FIAT_FUNDS -> this.fundsSources = null;
                case SOURCE_OF_FIAT_MONTHLY_INCOME -> this.monthlyIncome = null;
            }
        }
    }
}
