package io.cex.cex.data.db;

import io.realm.RealmModel;

import java.util.List;

/**
 * Marks an object that has one or more fields, when deleted,
 * should also be removed from the database.
 */
public interface HasCascadeDeleteFields {
    /**
     * Returns the related objects that must be deleted together with the implementing object.
     */
    List<RealmModel> cascadeDeleteFields();
}
