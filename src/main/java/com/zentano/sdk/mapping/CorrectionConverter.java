/*
 * Maps a correction record to PersonalInfoSet and back: three text fields are copied, the
 * paragraph list goes through CorrectionParagraphConverter, and the list field is passed along as
 * is.
 */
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

        PersonalInfoSet c = new PersonalInfoSet();
        c.correctionComment = b.correctionComment;
        c.correctionCommentTitle = b.correctionCommentTitle;
        c.correctionTextTitle = b.correctionTextTitle;
        // Each paragraph becomes a new LabelPair in the same order; the paragraph converter has no
        // fields, so a fresh instance per call is enough.
        c.paragraphs = new CorrectionParagraphConverter().toEntities(b.paragraphs);
        // Both list fields share the same list instance in both directions. Null paragraphs stay
        // null.
        c.list = b.list;
        return c;
    }

    @Override
    public CorrectionDAO toDao(PersonalInfoSet b) {
        if (b == null)
            return null;

        CorrectionDAO c = new CorrectionDAO();
        c.correctionComment = b.correctionComment;
        c.correctionCommentTitle = b.correctionCommentTitle;
        c.correctionTextTitle = b.correctionTextTitle;
        // Paragraphs are rebuilt as new CorrectionParagraphDAO objects, unlike list, which is
        // handed over directly.
        c.paragraphs = new CorrectionParagraphConverter().toDaos(b.paragraphs);
        c.list = b.list;
        return c;
    }
}
