// Stand-in for Realm Java (its native core does not load on the JVM): implemented by the generated proxy subclasses
// of model classes.
package io.realm.internal;

import io.realm.RealmModel;

public interface RealmObjectProxy {

    /** Per-object entry of a detached-copy cache. */
    class CacheData<E extends RealmModel> {
    }
}
