/*
 * Copies a monthly income option's id, name and hint unchanged between the stored and model forms.
 * A null input gives null in either direction.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.MonthlyIncome;
import com.zentano.sdk.model.dao.MonthlyIncomeDAO;

public class MonthlyIncomeMapper extends AbstractDaoConverter<MonthlyIncomeDAO, MonthlyIncome> {

    @Override
    public MonthlyIncome toModel(MonthlyIncomeDAO dao) {
        if (dao == null) return null;
        return new MonthlyIncome(dao.id, dao.name, dao.hint);

    }

    @Override
    public MonthlyIncomeDAO toDao(MonthlyIncome entity) {
        if (entity == null) return null;
        return new MonthlyIncomeDAO(entity.id, entity.name, entity.hint);
    }
}
