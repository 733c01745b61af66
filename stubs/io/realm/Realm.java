// Stand-in for Realm Java (its native core does not load on the JVM): objects are kept for real, in memory, one
// store per Realm file path; queries filter and sort by reflection on fields, commits notify live results. A
// transaction that throws is ended without rolling back what it already wrote.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class Realm extends BaseRealm {

    private static final Object DEFAULT_MODULE = new Object();
    private static volatile RealmConfiguration defaultConfiguration;

    public interface Transaction {
        void execute(Realm realm);
    }

    Realm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    /** Files go to the context's files directory; the default configuration is default.realm there. */
    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        applicationContext = application != null ? application : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        // Every call builds a fresh Realm over the shared store, with nothing cached or
        // reference-counted, unlike Realm Java, which hands back the calling thread's cached
        // instance.
        return new Realm(configuration, RealmStore.open(configuration));
    }

    /** The module of every model class. */
    public static Object getDefaultModule() {
        return DEFAULT_MODULE;
    }

    static boolean isDefaultModule(Object module) {
        return module == DEFAULT_MODULE;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            store.end(false);
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        configuration.checkClass(clazz);
        return new RealmQuery<>(this, clazz, null);
    }

    /**
     * The flags are ignored here, while Realm Java uses them to change how fields are written.
     */
    public <E extends RealmModel> E copyToRealm(E object, ImportFlag... flags) {
        return copyIn(object, false);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects, ImportFlag... flags) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) managed.add(copyIn(object, false));
        return managed;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        return copyIn(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects, ImportFlag... flags) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) managed.add(copyIn(object, true));
        return managed;
    }

    private <E extends RealmModel> E copyIn(E object, boolean update) {
        checkIfValid();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        configuration.checkClass(RealmStore.modelClass(object));
        return store.copyIn(object, update, new IdentityHashMap<>());
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        if (!store.contains(realmObject)) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        return RealmStore.copyOut(realmObject, 0, Integer.MAX_VALUE);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E realmObject : realmObjects) copies.add(copyFromRealm(realmObject));
        return copies;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        configuration.checkClass(clazz);
        return store.create(clazz, primaryKeyValue);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        configuration.checkClass(clazz);
        store.clear(clazz);
    }
}
