/*
 * Maps one withdrawal destination record to WithdrawalDestination and back, resolving its type
 * through ReferenceData on the way in and writing the type's id on the way out.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.DestinationData;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.WithdrawalDestination;
import com.zentano.sdk.model.dao.WithdrawalDestinationItemDAO;

/**
 * Конвертер для WithdrawalDestinationItem
 */
public class WithdrawalDestinationItemConverter extends AbstractDaoConverter<WithdrawalDestinationItemDAO, WithdrawalDestination> {

    private final ReferenceData service;

    public WithdrawalDestinationItemConverter(ReferenceData service) {
        this.service = service;
    }

    @Override
    public WithdrawalDestination toEntity(WithdrawalDestinationItemDAO w) {
        if (w == null)
            return null;

        // The record's type is resolved through the service before construction; toDao later reads
        // option.id for the type and copies address back to detailed.
        DestinationData type = service.findWithdrawalDestinationType(w.type);
        WithdrawalDestination i = new WithdrawalDestination(type);
        i.address = w.detailed;
        return i;
    }

    @Override
    public WithdrawalDestinationItemDAO toDao(WithdrawalDestination w) {
        if (w == null)
            return null;

        WithdrawalDestinationItemDAO i = new WithdrawalDestinationItemDAO();
        i.type = w.option.id;
        i.detailed = w.address;
        return i;
    }
}
