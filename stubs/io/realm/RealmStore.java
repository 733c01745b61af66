// Stand-in for Realm Java (its native core does not load on the JVM): the in-memory content of one Realm file,
// shared by every instance opened on its path. Managed objects are plain model objects held here; copies in and out
// go field by field through reflection.
package io.realm;

import android.os.Handler;
import android.os.Looper;
import android.util.JsonReader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

final class RealmStore {

    private static final Object LOCK = new Object();
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Object, RealmStore> OWNERS = new IdentityHashMap<>();
    private static final Map<IdentityRef, Boolean> DELETED = new HashMap<>();
    private static final ReferenceQueue<Object> DELETED_QUEUE = new ReferenceQueue<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private final String path;
    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private long schemaVersion;
    private long version;

    private RealmStore(String path, long schemaVersion) {
        this.path = path;
        this.schemaVersion = schemaVersion;
    }

    static RealmStore open(RealmConfiguration configuration) {
        RealmStore store;
        synchronized (LOCK) {
            store = STORES.get(configuration.getPath());
            if (store == null) {
                // A new store starts empty at the configuration's version, so a migration runs
                // only when the same path is reopened in this process with a higher version, while
                // Realm Java reads the version from the file on disk.
                store = new RealmStore(configuration.getPath(), configuration.schemaVersion);
                STORES.put(store.path, store);
                return store;
            }
        }
        // Only the version number decides here, and a change in the model classes at the same
        // version is never detected, where Realm Java demands a migration or, with
        // deleteRealmIfMigrationNeeded, deletes the file.
        if (store.schemaVersion != configuration.schemaVersion) store.migrate(configuration);
        return store;
    }

    private void migrate(RealmConfiguration configuration) {
        begin();
        try {
            if (schemaVersion > configuration.schemaVersion) {
                throw new IllegalArgumentException("Provided schema version " + configuration.schemaVersion
                        + " is less than last set version " + schemaVersion + ".");
            }
            if (schemaVersion < configuration.schemaVersion) {
                // The tables are emptied in memory, where Realm Java deletes the file.
                if (configuration.deleteRealmIfMigrationNeeded) {
                    synchronized (LOCK) {
                        for (List<RealmModel> table : tables.values()) forget(table);
                        tables.clear();
                        version++;
                    }
                } else if (configuration.migration != null) {
                    configuration.migration.migrate(new DynamicRealm(configuration, this), schemaVersion, configuration.schemaVersion);
                } else {
                    // Realm Java throws RealmMigrationNeededException here rather than
                    // IllegalStateException.
                    throw new IllegalStateException("Migration is required due to schema version change of " + path);
                }
                schemaVersion = configuration.schemaVersion;
            }
        } finally {
            // A migration that throws still ends here with its writes kept and listeners notified,
            // while the stored version stays old; Realm Java cancels the transaction instead.
            end(true);
        }
    }

    // Transactions: one writer at a time per file.

    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        writeLock.lock();
    }

    void end(boolean notify) {
        if (!writeLock.isHeldByCurrentThread()) throw new IllegalStateException("Not in a write transaction.");
        synchronized (LOCK) {
            version++;
        }
        writeLock.unlock();
        if (notify) for (Listener listener : listeners) listener.fire();
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    long version() {
        synchronized (LOCK) {
            return version;
        }
    }

    /** Runs onChange after each commit, on the registering thread's looper when it has one. */
    Runnable addListener(Runnable onChange) {
        Listener listener = new Listener(Looper.myLooper(), onChange);
        listeners.add(listener);
        return () -> listeners.remove(listener);
    }

    // Content.

    List<RealmModel> snapshot(Class<?> clazz) {
        synchronized (LOCK) {
            List<RealmModel> table = tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>(table);
        }
    }

    List<Class<?>> classes() {
        synchronized (LOCK) {
            return new ArrayList<>(tables.keySet());
        }
    }

    boolean contains(Object object) {
        synchronized (LOCK) {
            return OWNERS.get(object) == this;
        }
    }

    static RealmStore ownerOf(Object object) {
        synchronized (LOCK) {
            return OWNERS.get(object);
        }
    }

    static boolean isDeleted(Object object) {
        synchronized (LOCK) {
            return DELETED.containsKey(new IdentityRef(object, null));
        }
    }

    void remove(RealmModel object) {
        checkInTransaction();
        synchronized (LOCK) {
            List<RealmModel> table = tables.get(modelClass(object));
            if (table != null) {
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == object) {
                        table.remove(i);
                        break;
                    }
                }
            }
            forget(Collections.singletonList(object));
            version++;
        }
    }

    void clear(Class<?> clazz) {
        checkInTransaction();
        synchronized (LOCK) {
            List<RealmModel> table = tables.remove(clazz);
            if (table != null) forget(table);
            version++;
        }
    }

    private void add(RealmModel object) {
        tables.computeIfAbsent(modelClass(object), c -> new ArrayList<>()).add(object);
        OWNERS.put(object, this);
        version++;
    }

    private static void forget(List<RealmModel> objects) {
        for (IdentityRef ref; (ref = (IdentityRef) DELETED_QUEUE.poll()) != null; ) DELETED.remove(ref);
        for (RealmModel object : objects) {
            OWNERS.remove(object);
            DELETED.put(new IdentityRef(object, DELETED_QUEUE), Boolean.TRUE);
        }
    }

    private RealmModel findByPrimaryKey(Class<?> clazz, Field primaryKey, Object key) {
        List<RealmModel> table = tables.get(clazz);
        if (table == null) return null;
        for (RealmModel candidate : table) {
            if (matches(get(primaryKey, candidate), key)) return candidate;
        }
        return null;
    }

    /** Copies an unmanaged object, and the objects it links to, into this store; update replaces by primary key. */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> E copyIn(E object, boolean update, Map<Object, Object> done) {
        checkInTransaction();
        synchronized (LOCK) {
            if (OWNERS.get(object) == this) return object;
            if (done.containsKey(object)) return (E) done.get(object);
            Class<?> clazz = modelClass(object);
            Field primaryKey = primaryKey(clazz);
            RealmModel target = null;
            if (primaryKey != null) {
                Object key = get(primaryKey, object);
                target = findByPrimaryKey(clazz, primaryKey, key);
                if (target != null && !update) {
                    // Realm Java raises RealmPrimaryKeyConstraintException for a duplicate key
                    // rather than IllegalArgumentException.
                    throw new IllegalArgumentException("Primary key value already exists: " + key + " in " + clazz.getSimpleName());
                }
            } else if (update) {
                throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz.getSimpleName());
            }
            boolean created = target == null;
            if (created) target = (RealmModel) newInstance(clazz);
            done.put(object, target);
            for (Field field : fields(clazz)) set(field, target, copyValueIn(get(field, object), update, done));
            if (created) add(target);
            return (E) target;
        }
    }

    private Object copyValueIn(Object value, boolean update, Map<Object, Object> done) {
        if (value instanceof RealmModel) return copyIn((RealmModel) value, update, done);
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) list.add(copyValueIn(element, update, done));
            return list;
        }
        return value;
    }

    <E extends RealmModel> E create(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field primaryKey = primaryKey(clazz);
        if (primaryKey == null) throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key.");
        Object key = convert(primaryKeyValue, primaryKey.getType());
        synchronized (LOCK) {
            if (findByPrimaryKey(clazz, primaryKey, key) != null) {
                // As in copyIn, Realm Java raises RealmPrimaryKeyConstraintException here rather
                // than IllegalArgumentException.
                throw new IllegalArgumentException("Primary key value already exists: " + key + " in " + clazz.getSimpleName());
            }
            E object = newInstance(clazz);
            set(primaryKey, object, key);
            add(object);
            return object;
        }
    }

    /** An unmanaged copy; linked objects deeper than maxDepth become null. */
    static <E extends RealmModel> E copyOut(E object, int depth, int maxDepth) {
        synchronized (LOCK) {
            return copyOut(object, depth, maxDepth, new IdentityHashMap<>());
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copyOut(E object, int depth, int maxDepth, Map<Object, Object> done) {
        if (done.containsKey(object)) return (E) done.get(object);
        Class<?> clazz = modelClass(object);
        E copy = (E) newInstance(clazz);
        done.put(object, copy);
        for (Field field : fields(clazz)) set(field, copy, copyValueOut(get(field, object), depth, maxDepth, done));
        return copy;
    }

    private static Object copyValueOut(Object value, int depth, int maxDepth, Map<Object, Object> done) {
        if (value instanceof RealmModel) return depth < maxDepth ? copyOut(value, depth + 1, maxDepth, done) : null;
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) list.add(copyValueOut(element, depth, maxDepth, done));
            return list;
        }
        return value;
    }

    // Reflection over model classes.

    static Class<?> modelClass(Object object) {
        return object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
    }

    static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        // Fields marked @Ignore are still stored and copied here, whereas Realm
                        // Java leaves them out of the schema.
                        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) return field;
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName() + ".");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        return null;
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(clazz.getName() + " needs a constructor without arguments.", e);
        }
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Equal values; numbers compare by value whatever their boxed type. */
    static boolean matches(Object actual, Object expected) {
        if (actual instanceof Number && expected instanceof Number) {
            Number a = (Number) actual;
            Number b = (Number) expected;
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return a.doubleValue() == b.doubleValue();
            }
            return a.longValue() == b.longValue();
        }
        return actual == null ? expected == null : actual.equals(expected);
    }

    static Object convert(Object value, Class<?> type) {
        if (value == null) return null;
        if (type == String.class) return value.toString();
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString());
        }
        return value;
    }

    // JSON input, by field name.

    static <E> E fromJson(Class<E> clazz, JSONObject json) throws JSONException {
        E object = newInstance(clazz);
        for (Field field : fields(clazz)) {
            String name = field.getName();
            if (!json.has(name)) continue;
            set(field, object, json.isNull(name) ? null : convert(json.get(name), field.getType()));
        }
        return object;
    }

    static JSONObject readJson(JsonReader reader) throws IOException {
        JSONObject json = new JSONObject();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (reader.peek()) {
                    case NULL:
                        reader.nextNull();
                        json.put(name, JSONObject.NULL);
                        break;
                    case BOOLEAN:
                        json.put(name, reader.nextBoolean());
                        break;
                    case NUMBER:
                    case STRING:
                        json.put(name, reader.nextString());
                        break;
                    default:
                        // Nested objects and arrays are skipped, so only flat fields are read,
                        // while Realm Java's JSON import also fills linked objects and lists.
                        reader.skipValue();
                }
            }
            reader.endObject();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return json;
    }

    private static final class Listener {
        private final Looper looper;
        private final Runnable onChange;

        Listener(Looper looper, Runnable onChange) {
            this.looper = looper;
            this.onChange = onChange;
        }

        void fire() {
            // With no looper the callback runs at once on the committing thread; Realm Java
            // refuses to register a change listener on a thread without a looper.
            if (looper != null) new Handler(looper).post(onChange);
            else onChange.run();
        }
    }

    /** Weak key that compares its referent by identity. */
    private static final class IdentityRef extends WeakReference<Object> {
        private final int hash;

        IdentityRef(Object referent, ReferenceQueue<Object> queue) {
            super(referent, queue);
            hash = System.identityHashCode(referent);
        }

        @Override
        public int hashCode() {
            return hash;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof IdentityRef)) return false;
            Object referent = get();
            return referent != null && referent == ((IdentityRef) other).get();
        }
    }
}
