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
        q.id = b.id;
        q.name = b.name;
        // type and blockId become enums here. toDao writes back type.toString() and blockType.id,
        // so it needs both to be non-null.
        q.type = QuestionType.fromValue(b.type);
        q.blockType = BlockType.fromId(b.blockId);
        q.optional = b.optional;
        return q;
    }

    @Override
    protected BroQuestionDAO toDao(ValidationResult b) {
        if (b == null)
            return null;

        return new BroQuestionDAO(b.id, b.name, b.type.toString(), b.blockType.id, b.optional);
    }
}
