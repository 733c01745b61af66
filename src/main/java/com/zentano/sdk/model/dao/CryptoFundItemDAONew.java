package com.zentano.sdk.model.dao;

/**
 * One source of crypto funds.
 */
public class CryptoFundItemDAONew {

    public String type;
    public String detailed;
}
