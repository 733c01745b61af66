package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.ValidationResult;
import com.zentano.sdk.model.dao.BroQuestionDAO;
import com.zentano.sdk.model.enums.BlockType;
import com.zentano.sdk.model.enums.QuestionType;

/**
 * Конвертер для BroQuestion
 */
public class BroQuestionConverter extends AbstractDaoConverter<BroQuestionDAO, ValidationResult> {
    @Override
    protected ValidationResult toEntity(BroQuestionDAO b) {
        if (b == null)
            return null;

        ValidationResult q = new ValidationResult();
        q.code = b.id;
        q.description = b.name;
        // type and blockId become enums here. toDao writes back level.toString() and category.id,
        // so it needs both to be non-null.
        q.level = QuestionType.fromValue(b.type);
        q.category = BlockType.fromId(b.blockId);
        // optional is stored in passed and copied back unchanged.
        q.passed = b.optional;
        return q;
    }

    @Override
    protected BroQuestionDAO toDao(ValidationResult b) {
        if (b == null)
            return null;

        return new BroQuestionDAO(b.code, b.description, b.level.toString(), b.category.id, b.passed);
    }
}
