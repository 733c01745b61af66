package com.zentano.sdk.model.dao;

/**
 * A social network the user can name a profile on.
 */
public class SocialNetworkDAO {

    public String id;
    public String name;
    public String hint;

    public SocialNetworkDAO(String id, String name, String hint) {
        this.id = id;
        this.name = name;
        this.hint = hint;
    }
}
