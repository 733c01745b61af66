/*
 * Maps zip address records to SearchableName and back, returning null for null input.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.SearchableName;
import com.zentano.sdk.model.dao.ZipAddressDAO;

/**
 * Конвертер для ZipAddress
 */
public class ZipAddressConverter extends AbstractDaoConverter<ZipAddressDAO, SearchableName> {
    @Override
    public SearchableName toEntity(ZipAddressDAO z) {
        if (z == null) {
            return null;
        }

        // id, name and isContainer go into the constructor; toDao rebuilds the record from key,
        // label and container.
        SearchableName address = new SearchableName(z.id, z.name, z.isContainer);
        return address;
    }

    @Override
    public ZipAddressDAO toDao(SearchableName z) {
        if (z == null) {
            return null;
        }

        ZipAddressDAO address = new ZipAddressDAO(z.key, z.label, z.container);
        return address;
    }
}
