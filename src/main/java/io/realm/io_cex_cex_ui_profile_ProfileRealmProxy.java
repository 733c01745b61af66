/*
 * Meets Realm's proxy entry points for Profile by handing objects to the Realm's own copy methods
 * and to RealmStore. The column info only checks that a Profile schema is present and keeps no
 * columns, and the expected schema is just the class name. Copy and insert paths call copyToRealm
 * or copyToRealmOrUpdate on each object. JSON paths first read a Profile with RealmStore, and
 * detached copies come from RealmStore.copyOut.
 */
package io.realm;

import io.realm.internal.RealmObjectProxy;

/**
 * Proxy for Profile in the form the in-memory Realm needs: stored Profiles are plain Profile objects, so each entry
 * point hands the object to the Realm.
 */
@SuppressWarnings("all")
public class io_cex_cex_ui_profile_ProfileRealmProxy extends io.cex.cex.ui.profile.Profile
        implements RealmObjectProxy {

    static final class ProfileColumnInfo extends io.realm.internal.ColumnInfo {

        ProfileColumnInfo(io.realm.internal.OsSchemaInfo schemaInfo) {
            // Fails at schema setup when the Realm was opened without Profile.
            if (schemaInfo.getObjectSchemaInfo("Profile") == null) {
                throw new IllegalStateException("Profile is not part of the schema for this Realm.");
            }
        }
    }

    public static io.realm.internal.OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // Declares the class name with no properties.
        return new io.realm.internal.OsObjectSchemaInfo("Profile");
    }

    public static ProfileColumnInfo createColumnInfo(io.realm.internal.OsSchemaInfo schemaInfo) {
        return new ProfileColumnInfo(schemaInfo);
    }

    public static io.cex.cex.ui.profile.Profile copyOrUpdate(Realm realm, ProfileColumnInfo columnInfo, io.cex.cex.ui.profile.Profile object, boolean update, java.util.Map<RealmModel,RealmObjectProxy> cache, java.util.Set<ImportFlag> flags) {
        // update chooses copyToRealmOrUpdate over copyToRealm.
        return update ? realm.copyToRealmOrUpdate(object) : realm.copyToRealm(object);
    }

    public static void insert(Realm realm, io.cex.cex.ui.profile.Profile object, java.util.Map<RealmModel,Long> cache) {
        realm.copyToRealm(object);
    }

    public static void insert(Realm realm, java.util.Iterator<? extends RealmModel> objects, java.util.Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            // Every element is cast to Profile, so any other model type in the iterator throws
            // ClassCastException.
            insert(realm, (io.cex.cex.ui.profile.Profile) objects.next(), cache);
        }
    }

    public static void insertOrUpdate(Realm realm, io.cex.cex.ui.profile.Profile object, java.util.Map<RealmModel,Long> cache) {
        realm.copyToRealmOrUpdate(object);
    }

    public static void insertOrUpdate(Realm realm, java.util.Iterator<? extends RealmModel> objects, java.util.Map<RealmModel,Long> cache) {
        while (objects.hasNext()) {
            insertOrUpdate(realm, (io.cex.cex.ui.profile.Profile) objects.next(), cache);
        }
    }

    public static io.cex.cex.ui.profile.Profile createOrUpdateUsingJsonObject(Realm realm, org.json.JSONObject json, boolean update)
        throws org.json.JSONException {
        io.cex.cex.ui.profile.Profile object = RealmStore.fromJson(io.cex.cex.ui.profile.Profile.class, json);
        return update ? realm.copyToRealmOrUpdate(object) : realm.copyToRealm(object);
    }

    public static io.cex.cex.ui.profile.Profile createUsingJsonStream(Realm realm, android.util.JsonReader reader)
        throws java.io.IOException {
        try {
            // JSONException is wrapped so that the method fails only with the IOException it
            // declares.
            return realm.copyToRealm(RealmStore.fromJson(io.cex.cex.ui.profile.Profile.class, RealmStore.readJson(reader)));
        } catch (org.json.JSONException e) {
            throw new java.io.IOException(e);
        }
    }

    public static io.cex.cex.ui.profile.Profile createDetachedCopy(io.cex.cex.ui.profile.Profile realmObject, int currentDepth, int maxDepth, java.util.Map<RealmModel, CacheData<RealmModel>> cache) {
        // The depth limits are passed through to RealmStore.copyOut.
        return RealmStore.copyOut(realmObject, currentDepth, maxDepth);
    }
}
