package com.zentano.sdk.model.enums;

/**
 * Social network of a profile; id is the dictionary id of the network.
 */
public enum SocialNetwork {
    TWITTER("twitter"),
    LINKEDIN("linkedin"),
    FACEBOOK("facebook"),
    WEBSITE("website"),
    OTHER("other");

    public final String id;

    SocialNetwork(String id) {
        this.id = id;
    }

    /**
     * Null when no constant carries the given id.
     */
    public static SocialNetwork fromId(String id) {
        for (SocialNetwork item : values()) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }
}
