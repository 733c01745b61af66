package com.zentano.sdk.model.dao;

import java.util.List;

/**
 * Where the user plans to withdraw funds.
 */
public class WithdrawalDestinationDAO {

    public List<WithdrawalDestinationItemDAO> destinations;
}
