package com.zentano.sdk.model.dao;

import java.util.List;

/**
 * Field-level corrections for a stage, with an overall comment.
 */
public class SmartCorrectionDAO {

    public List<MistakeDAO> mistakes;
    public String correctionComment;
}
