/*
 * Upgrades the Profile table to schema version 6. Each block runs when the stored version is below
 * its target, so a file passes through every later block in order. For example, a version 3 file
 * gets the version 4 defaults, then referralLink, then haptics set to true.
 */
package io.cex.cex.data.migration;

import io.cex.cex.logs.Logr;
import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import java.util.Locale;

/**
 * Profile is small amount of data which we have to save in Realm.
 * Migrations needed to save local user data
 */
public class ProfileMigration implements RealmMigration {

    /**
     * @see MigrationProvider#profileRealmConfiguration
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema schema = realm.getSchema();

        // v.2
        if (oldVersion < 2) {
            schema.get("Profile").addField("hideZeroBalanceCurrency", Boolean.class);
        }

        // v.3
        if (oldVersion < 3) {
            schema.get("Profile").addField("maskBalance", Boolean.class);
        }

        // v.4
        if (oldVersion < 4) {
            // Writes false into both flags on every existing row, so rows created before these
            // columns were added end up with a value.
            schema.get("Profile").transform(obj -> obj.setBoolean("hideZeroBalanceCurrency", false));
            schema.get("Profile").transform(obj -> obj.setBoolean("maskBalance", false));
        }

        // v.5
        if (oldVersion < 5) {
            schema.get("Profile").addField("referralLink", String.class);
        }

        // v.6
        if (oldVersion < 6) {
            schema.get("Profile").addField("haptics", Boolean.class);
            schema.get("Profile").transform(obj -> obj.setBoolean("haptics", true));
        }

        // A target above 6 is only logged, not thrown, so the migration still completes without
        // those steps.
        if (Math.max(oldVersion, 6) < newVersion) {
            Logr.e(new IllegalStateException(String.format(Locale.US, "Migration missing from v%d to v%d", oldVersion, newVersion)));
        }
    }
}
