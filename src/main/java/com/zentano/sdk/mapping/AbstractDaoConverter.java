/*
 * Base for two-way mappers between a stored type and a model type: subclasses supply the
 * single-item mapping, and the list helpers here apply it element by element.
 */
package com.zentano.sdk.mapping;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDaoConverter<DAO, Entity> {

    /**
     * Subclasses supply the single-item mapping under either name; each one falls back on the other.
     */
    public Entity toModel(DAO dao) {
        return toEntity(dao);
    }

    protected Entity toEntity(DAO dao) {
        return toModel(dao);
    }

    protected abstract DAO toDao(Entity entity);

    /**
     * A null list gives null rather than an empty list; otherwise the result is a new list of
     * equal size and order, with each element, null ones included, passed to toEntity.
     */
    public List<Entity> toEntities(List<DAO> list) {
        if (list == null) {
            return null;
        } else {
            List<Entity> result = new ArrayList();

            for (DAO dao : list) {
                result.add(this.toEntity(dao));
            }

            return result;
        }
    }

    public List<DAO> toDaos(List<Entity> list) {
        if (list == null) {
            return null;
        } else {
            List<DAO> result = new ArrayList();

            for (Entity entity : list) {
                result.add(this.toDao(entity));
            }

            return result;
        }
    }
}
