package com.zentano.sdk.model.dao;

/**
 * A kind of document that proves a source of funds.
 */
public class FinanceDocumentSubTypeDAO {

    public String id;
    public String name;

    public FinanceDocumentSubTypeDAO(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
