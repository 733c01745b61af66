/*
 * Phone form holding code, number, country, a verification flag and an update time, with per-field
 * statuses kept through BaseForm.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.CaptureMethod;
import com.zentano.sdk.model.enums.FieldDetail.FieldType;

public class PhoneInfo extends BaseForm {
    public String phoneCode;
    public String phoneNumber;
    public Country phoneCountry;
    public boolean verified;
    public long updatedAt;

    /**
     * Copies only code, country and number and puts their three statuses; verified and updatedAt
     * keep this object's values, and a null source changes nothing.
     */
    public void copyFrom(PhoneInfo phoneInfo, CaptureMethod method) {
        if (phoneInfo == null)
            return;
        this.phoneCode = phoneInfo.phoneCode;
        this.phoneCountry = phoneInfo.phoneCountry;
        this.phoneNumber = phoneInfo.phoneNumber;
        putStatus(FieldType.PHONE_CODE, method);
        putStatus(FieldType.PHONE_NUMBER, method);
        putStatus(FieldType.PHONE_COUNTRY, method);
    }

    public void clearFields(FieldChangeSet changes) {
        if (changes == null)
            return;
        for(FieldUpdate update: changes.changes) {
            // Status is cleared for every listed field; only the three phone fields also have
            // their value nulled.
            clearStatus(update.field);
            switch (update.field) {
                case PHONE_CODE:
                    phoneCode = null;
                    break;
                case PHONE_NUMBER:
                    phoneNumber = null;
                    break;
                case PHONE_COUNTRY:
                    phoneCountry = null;
                    break;
            }
        }
    }

}
