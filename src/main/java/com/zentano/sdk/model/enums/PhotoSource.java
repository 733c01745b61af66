/*
 * Names the three places a photo can come from, with no attached data.
 */
package com.zentano.sdk.model.enums;

public enum PhotoSource {
    GALLERY,
    FILE_MANAGER,
    SNAPSHOT
}
