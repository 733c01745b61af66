package com.zentano.sdk.model.dao;

/**
 * An answer to a broker questionnaire question, with the id of its values list.
 */
public class BroAnswerDAO {

    public String id;
    public String name;
    public String valueId;

    public BroAnswerDAO(String id, String name, String valueId) {
        this.id = id;
        this.name = name;
        this.valueId = valueId;
    }
}
