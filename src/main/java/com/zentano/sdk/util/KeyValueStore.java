/*
 * Declares a key-value store of serializable values, with typed reads and list writes.
 */
package com.zentano.sdk.util;

import java.io.Serializable;
import java.util.List;

public interface KeyValueStore {

    <T> T get(String key);

    void put(String key, Serializable value);

    void putList(String key, List<? extends Serializable> list);
}
