package com.zentano.sdk.model.dao;

import java.util.HashMap;

/**
 * Status of one block of a stage, with the reviewer's comment and extra data.
 */
public class BlockStatusDAO {

    public String id;
    public String status;
    public String comment;
    public HashMap<String, Object> data;

    public BlockStatusDAO() {
    }

    public BlockStatusDAO(String id, String status, String comment, HashMap<String, Object> data) {
        this.id = id;
        this.status = status;
        this.comment = comment;
        this.data = data;
    }
}
