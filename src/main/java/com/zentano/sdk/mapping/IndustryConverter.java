/*
 * Maps industry records to Industry and back; null gives null.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.Industry;
import com.zentano.sdk.model.dao.IndustryDAO;

/**
 * Конвертер для Industry
 */
public class IndustryConverter extends AbstractDaoConverter<IndustryDAO, Industry> {

    @Override
    public Industry toEntity(IndustryDAO i) {
        if (i == null)
            return null;

        // The three record fields go to the constructor in order; toDao rebuilds the record from
        // code, label and detail.
        return new Industry(i.id, i.name, i.hint);
    }

    @Override
    public IndustryDAO toDao(Industry i) {
        if (i == null)
            return null;

        return new IndustryDAO(i.code, i.label, i.detail);
    }
}
