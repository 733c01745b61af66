package com.zentano.sdk.model.dao;

/**
 * A social network profile of the user.
 */
public class SocialProfileDAO {

    public String networkNameId;
    public String networkNameDetailed;
    public String url;
}
