/*
 * Copies a reference item positionally between the DAO and the model, with DAO id, name and hint
 * becoming the model's code, label and detail and back again; a null input maps to null.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.EmploymentPeriodItem;
import com.zentano.sdk.model.dao.EmploymentPeriodDAO;

public class EmploymentPeriodMapper extends AbstractDaoConverter<EmploymentPeriodDAO, EmploymentPeriodItem> {

    @Override
    public EmploymentPeriodItem toModel(EmploymentPeriodDAO from) {
        if (from == null) {
            return null;
        }
        return new EmploymentPeriodItem(from.id, from.name, from.hint);
    }

    @Override
    public EmploymentPeriodDAO toDao(EmploymentPeriodItem from) {
        if (from == null) {
            return null;
        }
        return new EmploymentPeriodDAO(from.code, from.label, from.detail);
    }
}
