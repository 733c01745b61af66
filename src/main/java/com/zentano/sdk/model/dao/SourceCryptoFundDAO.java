package com.zentano.sdk.model.dao;

import java.util.List;

/**
 * Sources of the user's crypto funds.
 */
public class SourceCryptoFundDAO {

    public List<CryptoFundItemDAONew> detailedSources;
}
