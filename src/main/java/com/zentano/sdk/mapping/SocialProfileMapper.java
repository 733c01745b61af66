package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.SocialProfileDAO;
import com.zentano.sdk.profile.DocumentRef;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SocialProfile;

/**
 * Stores a social profile as a DocumentRef: the network goes in source, the detailed network name
 * in code, and the URL in title.
 */
public class SocialProfileMapper extends AbstractDaoConverter<SocialProfileDAO, DocumentRef> {

    private final ReferenceData factory;

    public SocialProfileMapper(ReferenceData factory) {
        this.factory = factory;
    }

    @Override
    public DocumentRef toModel(SocialProfileDAO socialProfileDAO) {
        if (socialProfileDAO == null) {
            return null;
        }

        // The network is looked up by its stored id, and toDao writes source.id back as that id.
        SocialProfile network = factory.findSocialNetwork(socialProfileDAO.networkNameId);
        DocumentRef instance = new DocumentRef(network);
        instance.code = socialProfileDAO.networkNameDetailed;
        instance.title = socialProfileDAO.url;
        return instance;
    }

    @Override
    public SocialProfileDAO toDao(DocumentRef socialProfileForm) {
        if (socialProfileForm == null) {
            return null;
        }

        SocialProfileDAO instance = new SocialProfileDAO();
        // source must be set. A DocumentRef without a network throws here.
        instance.networkNameId = socialProfileForm.source.id;
        instance.networkNameDetailed = socialProfileForm.code;
        instance.url = socialProfileForm.title;
        return instance;
    }
}
