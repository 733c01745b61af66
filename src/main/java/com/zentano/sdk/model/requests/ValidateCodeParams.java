/*
 * Pairs a phone DAO with a code. Gson serializes both as members of the same params object.
 */
package com.zentano.sdk.model.requests;

import com.zentano.sdk.model.dao.PhoneDAO;

/**
 * Params of validateCode.
 */
public class ValidateCodeParams {

    public final PhoneDAO phone;
    public final String code;

    public ValidateCodeParams(PhoneDAO phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
