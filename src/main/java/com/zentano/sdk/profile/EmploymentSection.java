/*
 * Holds the employment part of a form: status, tax number, tax residence and either employed or
 * self-employed details. It keeps the per-field capture statuses set through BaseForm's putStatus
 * and clearStatus in step with those values. copyFrom fills everything from another section and
 * marks the copied fields with one capture method. applyChanges nulls the fields named in a change
 * set, then cascades so dependent values and their statuses do not outlive the field they hang on.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.EmploymentType;
import com.zentano.sdk.model.enums.FieldDetail.FieldType;
import com.zentano.sdk.model.enums.CaptureMethod;
import java.util.List;

public class EmploymentSection extends BaseForm {
    public EmploymentInfo status;
    public String tin;
    public Country taxResidence;

    public EmploymentDetails employment;
    public SelfEmploymentDetails selfEmployment;

    /**
     * True only when a status is set and its type is EMPLOYED; a null status counts as neither
     * employed nor self-employed.
     */
    public boolean isEmployed() {
        return status != null && EmploymentType.EMPLOYED == status.getType();
    }

    public boolean isSelfEmployed() {
        return status != null && EmploymentType.SELF_EMPLOYED == status.getType();
    }

    /**
     * Copies all five fields by reference, so the employment and selfEmployment objects are shared
     * with source rather than duplicated. A null source leaves this section and its statuses
     * untouched.
     */
    public void copyFrom(EmploymentSection source, CaptureMethod fieldSource) {
        if (source == null) {
            return;
        }
        status = source.status;
        tin = source.tin;
        taxResidence = source.taxResidence;
        employment = source.employment;
        selfEmployment = source.selfEmployment;

        // The three top-level fields are marked with fieldSource even when the copied value is
        // null.
        putStatus(FieldType.EMPLOYMENT_STATUS, fieldSource);
        putStatus(FieldType.EMPLOYMENT_TIN, fieldSource);
        putStatus(FieldType.EMPLOYMENT_TAX_RESIDENCE, fieldSource);

        // Detail statuses are put only for a detail object that exists, so a section holding only
        // employment gets no self-employment statuses, and the reverse.
        if (selfEmployment != null) {
            putStatus(FieldType.SELF_EMPLOYMENT_TYPE, fieldSource);
            putStatus(FieldType.SELF_EMPLOYMENT_TYPE_DETAILED, fieldSource);
            putStatus(FieldType.SELF_EMPLOYMENT_COMPANY_NAME, fieldSource);

            putStatus(FieldType.SELF_EMPLOYMENT_INDUSTRY, fieldSource);
            putStatus(FieldType.SELF_EMPLOYMENT_INDUSTRY_DETAILED, fieldSource);
        }

        if (employment != null) {
            putStatus(FieldType.EMPLOYMENT_COMPANY_INDUSTRY, fieldSource);
            putStatus(FieldType.EMPLOYMENT_COMPANY_INDUSTRY_DETAILED, fieldSource);
            putStatus(FieldType.EMPLOYMENT_POSITION, fieldSource);
            putStatus(FieldType.EMPLOYMENT_POSITION_DETAILED, fieldSource);
            putStatus(FieldType.EMPLOYMENT_PERIOD, fieldSource);
            putStatus(FieldType.EMPLOYMENT_COMPANY_NAME, fieldSource);
            putStatus(FieldType.EMPLOYMENT_COMPANY_COUNTRY, fieldSource);
        }
    }

    /**
     * Processes the updates in list order, then applies the cascades below. A null changes list
     * returns before anything is cleared.
     */
    public void applyChanges(FieldChangeSet changeSet) {
        List<FieldUpdate> changes = changeSet.changes;
        if (changes == null) {
            return;
        }

        for (FieldUpdate change : changes) {
            // The status is cleared for every update, including field types the switch has no case
            // for; those values are left as they are.
            clearStatus(change.field);

            switch (change.field) {

                case EMPLOYMENT_STATUS:
                    status = null;
                    break;
                case EMPLOYMENT_TAX_RESIDENCE:
                    taxResidence = null;
                    break;
                case EMPLOYMENT_TIN:
                    tin = null;
                    break;
                case EMPLOYMENT_POSITION:
                    // Nested fields are cleared only when their holder exists; with no employment
                    // object, the update only clears the status.
                    if (employment != null) {
                        employment.position = null;
                    }
                    break;
                case EMPLOYMENT_POSITION_DETAILED:
                    if (employment != null) {
                        employment.positionDetailed = null;
                    }
                    break;
                case EMPLOYMENT_PERIOD:
                    if (employment != null) {
                        employment.period = null;
                    }
                    break;
                case EMPLOYMENT_COMPANY_NAME:
                    if (employment != null) {
                        employment.companyName = null;
                    }
                    break;
                case EMPLOYMENT_COMPANY_COUNTRY:
                    if (employment != null) {
                        employment.companyCountry = null;
                    }
                    break;
                case EMPLOYMENT_COMPANY_INDUSTRY:
                    if (employment != null) {
                        employment.industry = null;
                    }
                    break;
                case EMPLOYMENT_COMPANY_INDUSTRY_DETAILED:
                    if (employment != null) {
                        employment.industryDetailed = null;
                    }
                    break;
                case SELF_EMPLOYMENT_TYPE:
                    if (selfEmployment != null) {
                        selfEmployment.type = null;
                    }
                    break;
                case SELF_EMPLOYMENT_TYPE_DETAILED:
                    if (selfEmployment != null) {
                        selfEmployment.typeDetailed = null;
                    }
                    break;
                case SELF_EMPLOYMENT_COMPANY_NAME:
                    if (selfEmployment != null) {
                        selfEmployment.companyName = null;
                    }
                    break;
                case SELF_EMPLOYMENT_INDUSTRY:
                    if (selfEmployment != null) {
                        selfEmployment.industry = null;
                    }
                    break;
                case SELF_EMPLOYMENT_INDUSTRY_DETAILED:
                    if (selfEmployment != null) {
                        selfEmployment.industryDetailed = null;
                    }
                    break;
            }
        }

        // Without a status, neither detail object applies. Both are dropped, along with the
        // statuses of all their fields, whether or not those fields were in the change set.
        if (status == null) {
            employment = null;
            selfEmployment = null;

            clearStatus(FieldType.EMPLOYMENT_COMPANY_INDUSTRY);
            clearStatus(FieldType.EMPLOYMENT_COMPANY_INDUSTRY_DETAILED);
            clearStatus(FieldType.EMPLOYMENT_COMPANY_COUNTRY);
            clearStatus(FieldType.EMPLOYMENT_COMPANY_NAME);
            clearStatus(FieldType.EMPLOYMENT_POSITION);
            clearStatus(FieldType.EMPLOYMENT_POSITION_DETAILED);
            clearStatus(FieldType.EMPLOYMENT_PERIOD);

            clearStatus(FieldType.SELF_EMPLOYMENT_TYPE);
            clearStatus(FieldType.SELF_EMPLOYMENT_TYPE_DETAILED);
            clearStatus(FieldType.SELF_EMPLOYMENT_COMPANY_NAME);
            clearStatus(FieldType.SELF_EMPLOYMENT_INDUSTRY);
            clearStatus(FieldType.SELF_EMPLOYMENT_INDUSTRY_DETAILED);
        }

        // A detailed value depends on its parent value. For example, an update for
        // SELF_EMPLOYMENT_TYPE nulls type in the loop, and here typeDetailed and its status are
        // cleared too.
        if (selfEmployment != null) {
            if (selfEmployment.type == null) {
                selfEmployment.typeDetailed = null;
                clearStatus(FieldType.SELF_EMPLOYMENT_TYPE_DETAILED);
            }
            if (selfEmployment.industry == null) {
                selfEmployment.industryDetailed = null;
                clearStatus(FieldType.SELF_EMPLOYMENT_INDUSTRY_DETAILED);
            }
        }

        // Example: a set holding only EMPLOYMENT_COMPANY_INDUSTRY nulls industry in the loop, and
        // this block then nulls industryDetailed and clears its status.
        if (employment != null) {
            if (employment.industry == null) {
                employment.industryDetailed = null;
                clearStatus(FieldType.EMPLOYMENT_COMPANY_INDUSTRY_DETAILED);
            }
            // For a cleared position, only the status of positionDetailed is dropped; the
            // positionDetailed value itself is kept.
            if (employment.position == null) {
                clearStatus(FieldType.EMPLOYMENT_POSITION_DETAILED);
            }
        }
    }

}
