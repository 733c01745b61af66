// Stand-in for Realm Java (its native core does not load on the JVM): moves stored data from an older schema version.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
