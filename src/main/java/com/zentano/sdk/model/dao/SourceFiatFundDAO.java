package com.zentano.sdk.model.dao;

import java.util.List;

/**
 * Sources of the user's fiat funds and monthly income.
 */
public class SourceFiatFundDAO {

    public List<FiatFundItemDAONew> sources;
    public String monthlyIncome;
}
