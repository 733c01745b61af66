/*
 * Maps between EmploymentStatusDAO and EmploymentInfo through their three-argument constructors,
 * pairing id with code, name with label and hint with detail; a null input in either direction
 * returns null.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.EmploymentInfo;
import com.zentano.sdk.model.dao.EmploymentStatusDAO;

/**
 * Converts an {@link EmploymentInfo} model to an {@link EmploymentStatusDAO} entity and vice versa.
 */
public class EmploymentStatusMapper extends AbstractDaoConverter<EmploymentStatusDAO, EmploymentInfo> {

    @Override
    public EmploymentInfo toModel(EmploymentStatusDAO from) {
        if (from == null) {
            return null;
        }
        return new EmploymentInfo(from.id, from.name, from.hint);
    }

    @Override
    public EmploymentStatusDAO toDao(EmploymentInfo from) {
        if (from == null) {
            return null;
        }
        return new EmploymentStatusDAO(from.code, from.label, from.detail);
    }

}
