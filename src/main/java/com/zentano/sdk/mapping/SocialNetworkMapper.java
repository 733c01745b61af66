/*
 * Maps a social network between SocialNetworkDAO and SocialProfile by passing id, name and hint
 * positionally to the other side's constructor, so both constructors must keep that parameter
 * order.
 */
package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.SocialNetworkDAO;
import com.zentano.sdk.profile.SocialProfile;

public class SocialNetworkMapper extends AbstractDaoConverter<SocialNetworkDAO, SocialProfile> {

    @Override
    public SocialProfile toModel(SocialNetworkDAO socialNetworkDAO) {
        if (socialNetworkDAO == null) {
            return null;
        }

        return new SocialProfile(socialNetworkDAO.id, socialNetworkDAO.name, socialNetworkDAO.hint);
    }

    @Override
    public SocialNetworkDAO toDao(SocialProfile socialNetwork) {
        if (socialNetwork == null) {
            return null;
        }

        return new SocialNetworkDAO(socialNetwork.id, socialNetwork.name, socialNetwork.hint);
    }
}
