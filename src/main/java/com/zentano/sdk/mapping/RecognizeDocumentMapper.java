package com.zentano.sdk.mapping;

import com.zentano.sdk.profile.Declaration;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.model.dao.RecognizeDocumentDAO;

/**
 * Converts a {@link Declaration} model instance
 * to a {@link RecognizeDocumentDAO} and vice versa.
 */
public class RecognizeDocumentMapper extends AbstractDaoConverter<RecognizeDocumentDAO, Declaration> {

    private final ReferenceData lookups;

    public RecognizeDocumentMapper(ReferenceData lookups) {
        this.lookups = lookups;
    }

    /**
     * Converts a {@link RecognizeDocumentDAO} entity
     * to a {@link Declaration} model instance.
     */
    @Override
    public Declaration toModel(RecognizeDocumentDAO from) {
        if (from == null) {
            return null;
        }
        Declaration entity = new Declaration();
        // Only the two ids are read back from the DAO.
        entity.documentType = lookups.findIdentityDocumentType(from.subTypeId);
        entity.country = lookups.findCountry(from.issuingCountryId);
        return entity;
    }

    /**
     * Converts a {@link Declaration} model instance
     * to a {@link RecognizeDocumentDAO} entity.
     */
    @Override
    public RecognizeDocumentDAO toDao(Declaration from) {
        if (from == null) {
            return null;
        }
        RecognizeDocumentDAO entity = new RecognizeDocumentDAO();
        // country is required and throws NullPointerException when null, while address is optional
        // and leaves issuingCountryId unset when missing.
        entity.subTypeId = from.documentType.name;
        // images are stored in the DAO's images field through StringConverter.
        entity.images = new StringConverter().toDaos(from.images);
        if (from.country != null) {
            entity.issuingCountryId = from.country.code;
        }
        return entity;
    }

}
