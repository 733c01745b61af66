/*
 * Maps a withdrawal record that holds a list of destinations to WithdrawalState and back,
 * converting each destination through WithdrawalDestinationItemConverter with the same
 * ReferenceData. Only the list is carried, and a null list stays null in both directions.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.WithdrawalDestination;
import com.zentano.sdk.profile.WithdrawalState;
import com.zentano.sdk.model.dao.WithdrawalDestinationDAO;
import com.zentano.sdk.model.dao.WithdrawalDestinationItemDAO;

import java.util.ArrayList;

/**
 * Конвертер для WithdrawalDestination
 */
public class WithdrawalDestinationConverter extends AbstractDaoConverter<WithdrawalDestinationDAO, WithdrawalState> {

    /**
     * Passed on to each item converter, which uses it in toEntity to look up destination types.
     */
    private final ReferenceData service;

    public WithdrawalDestinationConverter(ReferenceData service) {
        this.service = service;
    }

    @Override
    public WithdrawalState toEntity(WithdrawalDestinationDAO w) {
        if (w == null)
            return null;

        WithdrawalState option = new WithdrawalState();
        // A new list is built with one entry per destination in the same order; a fresh item
        // converter is created for each element.
        if (w.destinations != null) {
            option.destinations = new ArrayList<>();
            for (WithdrawalDestinationItemDAO i : w.destinations) {
                WithdrawalDestination t = new WithdrawalDestinationItemConverter(service).toEntity(i);
                option.destinations.add(t);
            }
        }

        return option;
    }

    @Override
    public WithdrawalDestinationDAO toDao(WithdrawalState w) {
        if (w == null)
            return null;

        WithdrawalDestinationDAO option = new WithdrawalDestinationDAO();
        if (w.destinations != null) {
            option.destinations = new ArrayList<>();
            for (WithdrawalDestination i : w.destinations) {
                WithdrawalDestinationItemDAO t = new WithdrawalDestinationItemConverter(service).toDao(i);
                option.destinations.add(t);
            }
        }

        return option;
    }
}
