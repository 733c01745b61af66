package com.zentano.sdk.model.dao;

/**
 * Server version information: whether data may be sent.
 */
public class VersionDAO {

    public boolean isSendData;
}
