/*
 * Maps withdrawal destination type records to DestinationData and back by passing id, name and
 * description to each constructor in the same order; null gives null.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.DestinationData;
import com.zentano.sdk.model.dao.WithdrawalDestinationTypeDAO;

/**
 * Конвертер для WithdrawalDestinationType
 */
public class WithdrawalDestinationTypeConverter extends AbstractDaoConverter<WithdrawalDestinationTypeDAO, DestinationData> {
    @Override
    public DestinationData toEntity(WithdrawalDestinationTypeDAO w) {
        if(w == null)
            return null;

        // No lookup is done here, unlike WithdrawalDestinationItemConverter, which gets
        // DestinationData from ReferenceData.
        DestinationData i = new DestinationData(w.id, w.name, w.description);
        return i;
    }

    @Override
    public WithdrawalDestinationTypeDAO toDao(DestinationData w) {
        if(w == null)
            return null;

        WithdrawalDestinationTypeDAO i = new WithdrawalDestinationTypeDAO(w.id, w.name, w.description);
        return i;
    }
}
