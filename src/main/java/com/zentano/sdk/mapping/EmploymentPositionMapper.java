/*
 * Maps an EmploymentPositionDAO to an EmploymentPeriod model and back by passing id, name and hint
 * to the model constructor as code, label and detail, with the reverse order in toDao; a null
 * input yields null.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.EmploymentPeriod;
import com.zentano.sdk.model.dao.EmploymentPositionDAO;

public class EmploymentPositionMapper extends AbstractDaoConverter<EmploymentPositionDAO, EmploymentPeriod> {

    @Override
    public EmploymentPeriod toModel(EmploymentPositionDAO from) {
        if (from == null) {
            return null;
        }
        return new EmploymentPeriod(from.id, from.name, from.hint);
    }

    @Override
    public EmploymentPositionDAO toDao(EmploymentPeriod from) {
        if (from == null) {
            return null;
        }
        return new EmploymentPositionDAO(from.code, from.label, from.detail);
    }
}
