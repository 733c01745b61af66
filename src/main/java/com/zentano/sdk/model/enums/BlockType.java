package com.zentano.sdk.model.enums;

/**
 * Kind of block a stage is made of; id is the value the server sends.
 */
public enum BlockType {
    RESIDENCE("residence"),
    FULL_RESIDENCE("fullResidence"),
    PHONE("phone"),
    IDENTITY_DOCUMENT("identityDocument"),
    ADDRESS_DOCUMENT("addressDocument"),
    SOCIAL_PROFILES("socialNetworkProfiles"),
    SOURCE_OF_FIAT_FUNDS("sourceOfFiatFunds"),
    SOURCE_OF_CRYPTO_FUNDS("sourceOfCryptoFunds"),
    WITHDRAWAL_DESTINATION("withdrawalDestination"),
    SECONDARY_IDENTITY_DOCUMENT("secondIdentityDocument"),
    EMPLOYMENT("employment"),
    DECLARATION("declaration"),
    QUESTIONNAIRE("questionnaire"),
    APPROPRIATENESS_TEST("appropriatenessTest"),
    CLIENT_CATEGORIZATION("clientCategorization");

    public final String id;

    BlockType(String id) {
        this.id = id;
    }

    /**
     * Null when no constant carries the given id.
     */
    public static BlockType fromId(String id) {
        for (BlockType item : values()) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }
}
