/*
 * Copies label and mistake between a correction paragraph record and LabelPair in both directions,
 * returning null for null input.
 */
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

        // Only these two fields are carried, so a round trip keeps label and mistake and nothing
        // else.
        LabelPair b = new LabelPair();
        b.label = i.label;
        b.mistake = i.mistake;
        return b;
    }

    @Override
    public CorrectionParagraphDAO toDao(LabelPair i) {
        if(i == null)
            return null;

        CorrectionParagraphDAO b = new CorrectionParagraphDAO();
        b.label = i.label;
        b.mistake = i.mistake;
        return b;
    }
}
