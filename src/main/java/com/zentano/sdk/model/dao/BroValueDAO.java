package com.zentano.sdk.model.dao;

/**
 * A value offered under a broker questionnaire answer.
 */
public class BroValueDAO {

    public String id;
    public String name;

    public BroValueDAO(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
