package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.Section;
import com.zentano.sdk.model.dao.DossierDAO;

/**
 * Maps a dossier and its nested parts. The reference data is passed on to the stage and user-data
 * converters.
 */
public class DossierMapper extends AbstractDaoConverter<DossierDAO, Section> {
    private final ReferenceData dictionary;

    public DossierMapper(ReferenceData dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public Section toModel(DossierDAO dao) {
        if (dao == null) return null;
        // Each nested part goes through its own converter, and toDao uses the same pairs in
        // reverse.
        Section entity = new Section();
        entity.title = dao.comment;
        entity.fields = new StageMapper(dictionary).toEntities(dao.stages);
        entity.layout = new UserDataConverter(dictionary).toModel(dao.userData);
        entity.kind = new ABTestingMapper().toModel(dao.abTesting);
        entity.validator = new MerchantFeaturesConverter().toModel(dao.merchantFeatures);
        return entity;
    }

    @Override
    public DossierDAO toDao(Section entity) {
        if (entity == null) return null;
        DossierDAO dao = new DossierDAO();
        dao.comment = entity.title;
        dao.stages = new StageMapper(dictionary).toDaos(entity.fields);
        dao.userData = new UserDataConverter(dictionary).toDao(entity.layout);
        dao.abTesting = new ABTestingMapper().toDao(entity.kind);
        dao.merchantFeatures = new MerchantFeaturesConverter().toDao(entity.validator);
        return dao;
    }
}
