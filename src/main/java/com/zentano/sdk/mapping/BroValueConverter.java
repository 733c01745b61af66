/*
 * Maps value records to KeyValuePair and back, with null in giving null out.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.KeyValuePair;
import com.zentano.sdk.model.dao.BroValueDAO;

/**
 * Конвертер для BroValue
 */
public class BroValueConverter extends AbstractDaoConverter<BroValueDAO, KeyValuePair> {
    @Override
    protected KeyValuePair toEntity(BroValueDAO b) {
        if(b == null)
            return null;

        // The record's id becomes the key and its name the value; toDao reverses this.
        return new KeyValuePair(b.id, b.name);
    }

    @Override
    protected BroValueDAO toDao(KeyValuePair b) {
        if(b == null)
            return null;

        return new BroValueDAO(b.key, b.value);
    }
}
