package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.PersonalInfoSet;
import com.zentano.sdk.model.dao.CorrectionDAO;

/**
 * Конвертер для Correction
 */
public class CorrectionConverter extends AbstractDaoConverter<CorrectionDAO, PersonalInfoSet> {
    @Override
    public PersonalInfoSet toEntity(CorrectionDAO b) {
        if (b == null)
            return null;

        // Names differ: correctionComment to subtitle, correctionCommentTitle to footer,
        // correctionTextTitle to title. toDao reverses each pair.
        PersonalInfoSet c = new PersonalInfoSet();
        c.subtitle = b.correctionComment;
        c.footer = b.correctionCommentTitle;
        c.title = b.correctionTextTitle;
        c.entries = new CorrectionParagraphConverter().toEntities(b.paragraphs);
        // tags and list share the same list instance in both directions. Null paragraphs stay
        // null.
        c.tags = b.list;
        return c;
    }

    @Override
    public CorrectionDAO toDao(PersonalInfoSet b) {
        if (b == null)
            return null;

        CorrectionDAO c = new CorrectionDAO();
        c.correctionComment = b.subtitle;
        c.correctionCommentTitle = b.footer;
        c.correctionTextTitle = b.title;
        c.paragraphs = new CorrectionParagraphConverter().toDaos(b.entries);
        c.list = b.tags;
        return c;
    }
}
