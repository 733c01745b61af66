package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.BlockType;
import com.zentano.sdk.model.enums.QuestionType;

import java.io.Serializable;
import java.util.List;

/**
 * passed starts false. children may be null, so check it before iterating.
 */
public class ValidationResult implements Serializable {
    public List<VerificationDetails> children;
    public BlockType category;
    public String description;
    public QuestionType level;
    public boolean passed;
    public String code;
}
