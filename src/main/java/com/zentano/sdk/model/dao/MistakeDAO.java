package com.zentano.sdk.model.dao;

/**
 * One field correction: the field path (a FieldType value) and the reviewer's comment.
 */
public class MistakeDAO {

    public String name;
    public String comment;

    public MistakeDAO(String name, String comment) {
        this.name = name;
        this.comment = comment;
    }
}
