/*
 * One chosen withdrawal destination: its type and a free-text detail.
 */
package com.zentano.sdk.model.dao;

/**
 * One withdrawal destination.
 */
public class WithdrawalDestinationItemDAO {

    public String type;
    public String detailed;
}
