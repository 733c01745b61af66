// Stand-in for Realm Java (its native core does not load on the JVM): marks a class whose objects a Realm can store.
package io.realm;

public interface RealmModel {
}
