/*
 * Pairs CorporateDAO with Placeholder; each direction returns a new object for non-null input and
 * null for null.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.Placeholder;
import com.zentano.sdk.model.dao.CorporateDAO;

/**
 * Конвертер для Corporate
 */
public class CorporateConverter extends AbstractDaoConverter<CorporateDAO, Placeholder> {
    @Override
    public Placeholder toEntity(CorporateDAO c) {
        if (c == null)
            return null;

        // Nothing is read from c, so the result holds only what the Placeholder constructor sets.
        Placeholder corporate = new Placeholder();
        return corporate;
    }

    @Override
    public CorporateDAO toDao(Placeholder c) {
        if (c == null)
            return null;

        CorporateDAO corporate = new CorporateDAO();
        return corporate;
    }
}
