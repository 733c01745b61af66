package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.LabelPair;
import com.zentano.sdk.model.dao.CorrectionParagraphDAO;

/**
 * Конвертер для CorrectionParagraph
 */
public class CorrectionParagraphConverter extends AbstractDaoConverter<CorrectionParagraphDAO, LabelPair> {

    @Override
    public LabelPair toEntity(CorrectionParagraphDAO i) {
        if(i == null)
            return null;

        // label maps to name and mistake maps to code. toDao reverses both pairs.
        LabelPair b = new LabelPair();
        b.name = i.label;
        b.code = i.mistake;
        return b;
    }

    @Override
    public CorrectionParagraphDAO toDao(LabelPair i) {
        if(i == null)
            return null;

        CorrectionParagraphDAO b = new CorrectionParagraphDAO();
        b.label = i.name;
        b.mistake = i.code;
        return b;
    }
}
