/*
 * Wraps a phone DAO, which Gson nests as the phone member of params.
 */
package com.zentano.sdk.model.requests;

import com.zentano.sdk.model.dao.PhoneDAO;

/**
 * Params of sendCode.
 */
public class SendCodeParams {

    public final PhoneDAO phone;

    public SendCodeParams(PhoneDAO phone) {
        this.phone = phone;
    }
}
