package com.zentano.sdk.model.dao;

import java.util.List;

/**
 * One source of fiat funds, with supporting documents.
 */
public class FiatFundItemDAONew {

    public String source;
    public String detailed;
    public List<String> images;
}
