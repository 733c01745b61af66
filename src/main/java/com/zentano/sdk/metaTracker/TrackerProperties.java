/*
 * Pairs each tracked property with its key string.
 */
package com.zentano.sdk.metaTracker;

/**
 * Property keys of tracked event data.
 */
public enum TrackerProperties {
    STAGE("stage"),
    COUNTRY("country"),
    GENDER("gender"),
    TYPE_OF_DOCUMENT("type_of_document"),
    SOCIAL("social");

    /**
     * Differs from name(): TYPE_OF_DOCUMENT.name is "type_of_document", while name() gives
     * "TYPE_OF_DOCUMENT".
     */
    public final String name;

    TrackerProperties(String name) {
        this.name = name;
    }
}
