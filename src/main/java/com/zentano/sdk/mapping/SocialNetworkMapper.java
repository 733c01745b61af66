package com.zentano.sdk.mapping;

import com.zentano.sdk.model.dao.SocialNetworkDAO;
import com.zentano.sdk.data.profile.SocialNetwork;

/**
 * Copies id, name and hint field for field in both directions. Null maps to null, so a round trip
 * gives equal values.
 */
public class SocialNetworkMapper extends AbstractDaoConverter<SocialNetworkDAO, SocialNetwork> {

    @Override
    public SocialNetwork toModel(SocialNetworkDAO socialNetworkDAO) {
        if (socialNetworkDAO == null) {
            return null;
        }

        return new SocialNetwork(socialNetworkDAO.id, socialNetworkDAO.name, socialNetworkDAO.hint);
    }

    @Override
    public SocialNetworkDAO toDao(SocialNetwork socialNetwork) {
        if (socialNetwork == null) {
            return null;
        }

        return new SocialNetworkDAO(socialNetwork.id, socialNetwork.name, socialNetwork.hint);
    }
}
