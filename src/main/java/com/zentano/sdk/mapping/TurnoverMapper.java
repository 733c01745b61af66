/*
 * Maps a planned turnover between TurnoverDAO and PlannedTurnover by passing id, name and hint
 * positionally to the other side's constructor, so both constructors must keep that parameter
 * order.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.TurnoverDAO;
import com.zentano.sdk.profile.PlannedTurnover;

public class TurnoverMapper extends AbstractDaoConverter<TurnoverDAO, PlannedTurnover> {

    @Override
    public PlannedTurnover toModel(TurnoverDAO turnoverDAO) {
        if (turnoverDAO == null) {
            return null;
        }

        return new PlannedTurnover(turnoverDAO.id, turnoverDAO.name, turnoverDAO.hint);
    }

    @Override
    public TurnoverDAO toDao(PlannedTurnover plannedTurnover) {
        if (plannedTurnover == null) {
            return null;
        }

        return new TurnoverDAO(plannedTurnover.id, plannedTurnover.name, plannedTurnover.hint);
    }
}
