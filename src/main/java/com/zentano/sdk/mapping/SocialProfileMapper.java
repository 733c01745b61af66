package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.SocialProfileDAO;
import com.zentano.sdk.profile.DocumentRef;
import com.zentano.sdk.profile.ReferenceData;
import com.zentano.sdk.profile.SocialProfile;

/**
 * Stores a social profile as a DocumentRef: the network, the detailed network name and the URL.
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

        // The network is looked up by its stored id, and toDao writes network.id back as that id.
        SocialProfile network = factory.findSocialNetwork(socialProfileDAO.networkNameId);
        DocumentRef instance = new DocumentRef(network);
        instance.networkNameDetailed = socialProfileDAO.networkNameDetailed;
        instance.url = socialProfileDAO.url;
        return instance;
    }

    @Override
    public SocialProfileDAO toDao(DocumentRef socialProfileForm) {
        if (socialProfileForm == null) {
            return null;
        }

        SocialProfileDAO instance = new SocialProfileDAO();
        // network must be set. A DocumentRef without a network throws here.
        instance.networkNameId = socialProfileForm.network.id;
        instance.networkNameDetailed = socialProfileForm.networkNameDetailed;
        instance.url = socialProfileForm.url;
        return instance;
    }
}
