package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.Answers;
import com.zentano.sdk.model.dao.DeclarationDAO;

import java.util.Arrays;

/**
 * The model's items list and the DAO's customerSign array hold the same strings, converted by
 * StringConverter.
 */
public class DeclarationMapper extends AbstractDaoConverter<DeclarationDAO, Answers> {


    @Override
    public Answers toModel(DeclarationDAO dao) {
        if (dao == null) return null;
        Answers entity = new Answers();
        // A null array leaves items unset rather than setting it to an empty list.
        if (dao.customerSign != null)
            entity.items = new StringConverter().toEntities(Arrays.asList(dao.customerSign));
        entity.complete = dao.declarationApproved;
        return entity;
    }

    @Override
    public DeclarationDAO toDao(Answers entity) {
        if (entity == null) return null;
        DeclarationDAO dao = new DeclarationDAO();
        // Both null and empty item lists write a null array. An empty list therefore comes back
        // from toModel as unset items.
        if (entity.items != null && !entity.items.isEmpty())
            dao.customerSign = new StringConverter().toDaos(entity.items).toArray(new String[entity.items.size()]);
        else
            dao.customerSign = null;
        dao.declarationApproved = entity.complete;
        return dao;
    }
}
