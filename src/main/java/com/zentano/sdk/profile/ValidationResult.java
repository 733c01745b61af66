package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.BlockType;
import com.zentano.sdk.model.enums.QuestionType;

import java.io.Serializable;
import java.util.List;

/**
 * optional starts false. answers may be null, so check it before iterating.
 */
public class ValidationResult implements Serializable {
    public List<VerificationDetails> answers;
    public BlockType blockType;
    public String name;
    public QuestionType type;
    public boolean optional;
    public String id;
}
