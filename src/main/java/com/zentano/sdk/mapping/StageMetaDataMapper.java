/*
 * Builds stage metadata from a session only when it has an identity document, converting that
 * document's source map with IdentityDocumentMapper2.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.StageMetaDataDAO;
import com.zentano.sdk.profile.SessionState;

public class StageMetaDataMapper extends AbstractDaoConverter<StageMetaDataDAO, SessionState> {
    @Override
    public StageMetaDataDAO toDao(SessionState sessionState) {
        if (sessionState == null) {
            return null;
        }

        // dao stays null without an identity document, so callers get null rather than an empty
        // metadata object.
        StageMetaDataDAO dao = null;
        if (sessionState.identityDocument != null) {
            dao = new StageMetaDataDAO();
            dao.identityDocument = new IdentityDocumentMapper2(false).toDao(sessionState.identityDocument.getSourceMap());
        }

        return dao;
    }

    @Override
    public SessionState toModel(StageMetaDataDAO dao) {
        // not implemented
        return null;
    }
}
