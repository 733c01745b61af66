package com.zentano.sdk.model.dao;

/**
 * A broker questionnaire question and the block it belongs to.
 */
public class BroQuestionDAO {

    public String id;
    public String name;
    public String type;
    public String blockId;
    public boolean optional;

    public BroQuestionDAO(String id, String name, String type, String blockId, boolean optional) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.blockId = blockId;
        this.optional = optional;
    }
}
