package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.Answers;
import com.zentano.sdk.model.dao.DeclarationDAO;

import java.util.Arrays;

/**
 * The model's signatures list and the DAO's customerSign array hold the same strings, converted by
 * StringConverter.
 */
public class DeclarationMapper extends AbstractDaoConverter<DeclarationDAO, Answers> {


    @Override
    public Answers toModel(DeclarationDAO dao) {
        if (dao == null) return null;
        Answers entity = new Answers();
        // A null array leaves signatures unset rather than setting it to an empty list.
        if (dao.customerSign != null)
            entity.signatures = new StringConverter().toEntities(Arrays.asList(dao.customerSign));
        entity.approved = dao.declarationApproved;
        return entity;
    }

    @Override
    public DeclarationDAO toDao(Answers entity) {
        if (entity == null) return null;
        DeclarationDAO dao = new DeclarationDAO();
        // Both null and empty signature lists write a null array. An empty list therefore comes back
        // from toModel as unset signatures.
        if (entity.signatures != null && !entity.signatures.isEmpty())
            dao.customerSign = new StringConverter().toDaos(entity.signatures).toArray(new String[entity.signatures.size()]);
        else
            dao.customerSign = null;
        dao.declarationApproved = entity.approved;
        return dao;
    }
}
