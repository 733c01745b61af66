/*
 * Converts a dossier section by copying its comment and handing stages, user data, A/B test and
 * merchant feature parts to their own converters. The reference data given at construction goes to
 * the stage and user data converters on both paths, while the other two converters are built
 * without it.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.model.dao.DossierDAO;

public class DossierMapper extends AbstractDaoConverter<DossierDAO, Section> {
    private final ReferenceData dictionary;

    public DossierMapper(ReferenceData dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public Section toModel(DossierDAO dao) {
        if (dao == null) return null;
        Section entity = new Section();
        entity.comment = dao.comment;
        // The stages list goes through toEntities, while each of the other parts is a single
        // object converted through toModel.
        entity.stages = new StageMapper(dictionary).toEntities(dao.stages);
        entity.userData = new UserDataConverter(dictionary).toModel(dao.userData);
        entity.abTesting = new ABTestingMapper().toModel(dao.abTesting);
        entity.merchantFeatures = new MerchantFeaturesConverter().toModel(dao.merchantFeatures);
        return entity;
    }

    @Override
    public DossierDAO toDao(Section entity) {
        if (entity == null) return null;
        DossierDAO dao = new DossierDAO();
        dao.comment = entity.comment;
        dao.stages = new StageMapper(dictionary).toDaos(entity.stages);
        dao.userData = new UserDataConverter(dictionary).toDao(entity.userData);
        dao.abTesting = new ABTestingMapper().toDao(entity.abTesting);
        dao.merchantFeatures = new MerchantFeaturesConverter().toDao(entity.merchantFeatures);
        return dao;
    }
}
