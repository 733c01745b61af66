package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.SearchableItem;
import com.zentano.sdk.model.dao.RegionDAO;

/**
 * Converts an SDK {@link SearchableItem} instance
 * to a {@link RegionDAO} object and vice versa.
 */
public class RegionMapper extends AbstractDaoConverter<RegionDAO, SearchableItem> {

    @Override
    public SearchableItem toModel(RegionDAO from) {
        if (from == null) {
            return null;
        }
        // Child regions go through toEntities of this same converter; id, name and notAllowed
        // become code, label and notAllowed.
        return new SearchableItem(
                from.id,
                from.name,
                toEntities(from.regions),
                from.notAllowed
        );
    }

    @Override
    public RegionDAO toDao(SearchableItem from) {
        if (from == null) {
            return null;
        }
        RegionDAO entity = new RegionDAO();
        // Mirror of toModel, with children written back through toDaos.
        entity.id = from.code;
        entity.name = from.label;
        entity.regions = toDaos(from.children);
        entity.notAllowed = from.notAllowed;
        return entity;
    }

}
