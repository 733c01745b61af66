package com.zentano.sdk.profile;

import com.zentano.sdk.model.enums.SocialNetwork;

import java.io.Serializable;

/**
 * A social network of the dictionary that the user can name a profile on.
 */
public class SocialProfile implements Serializable {

    public final String id;
    public final String name;
    public final String hint;

    public SocialProfile(String id, String name, String hint) {
        this.id = id;
        this.name = name;
        this.hint = hint;
    }

    public SocialNetwork getNetwork() {
        return SocialNetwork.fromId(id);
    }
}
