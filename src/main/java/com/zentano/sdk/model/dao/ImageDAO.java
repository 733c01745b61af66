package com.zentano.sdk.model.dao;

/**
 * Result of an image upload: the stored file id.
 */
public class ImageDAO {

    public String tucFileId;
}
