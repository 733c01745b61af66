/*
 * Builds two Realm configurations once and picks one per model class. Profile data goes to a
 * versioned database that ProfileMigration upgrades. Everything else goes to a database that is
 * compacted on launch and wiped and recreated when its schema changes. Callers map a class to an
 * id with getMigrationClass, then pass that id to getSpecificConfiguration.
 */
package io.cex.cex.data.migration;

import io.cex.cex.ui.profile.Profile;
import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Provides migration data for {@link Realm}
 */
public final class MigrationProvider {

    private final RealmConfiguration weakRealmConfiguration;
    private final RealmConfiguration profileRealmConfiguration;

    final static int MIGRATION_CLASS_WEAK = 2;
    final static int MIGRATION_CLASS_PROFILE = 4;

    @interface MigrationClass {
    }

    @MigrationClass
    public static int getMigrationClass(Class clazz) {
        return Profile.class.equals(clazz) ? MIGRATION_CLASS_PROFILE : MIGRATION_CLASS_WEAK;
    }

    public MigrationProvider() {
        ProfileMigration migration = new ProfileMigration();
        // Schema version 6 must match the last step in ProfileMigration, or that migration logs a
        // missing-step error.
        profileRealmConfiguration = new RealmConfiguration.Builder()
                .name("profile.realm")
                .schemaVersion(6)
                .modules(new ProfileRealmModule())
                .migration(migration)
                .build();
        weakRealmConfiguration = new RealmConfiguration.Builder()
                .name("bundle.realm")
                .schemaVersion(4)
                .compactOnLaunch()
                .modules(io.realm.Realm.getDefaultModule())
                .deleteRealmIfMigrationNeeded()
                .build();
    }

    public RealmConfiguration getSpecificConfiguration(@MigrationClass int id) {
        switch (id) {
            // Default sits above the weak case and falls through, so an unknown id such as 0
            // returns the weak configuration.
            default:
            case MIGRATION_CLASS_WEAK:
                return weakRealmConfiguration;
            case MIGRATION_CLASS_PROFILE:
                return profileRealmConfiguration;
        }
    }
}
