/*
 * Serializable pair of a FieldDetail field type and a string value; IdentityDocumentData and
 * WithdrawalState read only its field.
 */
package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.FieldDetail;

import java.io.Serializable;

public class FieldUpdate implements Serializable {
    public FieldDetail.FieldType field;
    public String value;
}
