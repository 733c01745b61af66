// Stand-in for Realm Java (its native core does not load on the JVM): where a Realm lives, its schema version and
// migration, and which model classes it may hold (from its modules' generated mediators, else their @RealmModule).
package io.realm;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmProxyMediator;

public class RealmConfiguration {

    private final File directory;
    private final String fileName;
    final long schemaVersion;
    final RealmMigration migration;
    final boolean deleteRealmIfMigrationNeeded;
    /** Null when the default module is among the modules: every model class is allowed. */
    private final Set<Class<?>> modelClasses;
    /** The generated mediator when there is exactly one module and it has one. */
    final RealmProxyMediator mediator;

    private RealmConfiguration(Builder builder) {
        directory = builder.directory;
        fileName = builder.fileName;
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        Set<Class<?>> classes = new HashSet<>();
        RealmProxyMediator found = null;
        for (Object module : builder.modules) {
            if (Realm.isDefaultModule(module)) {
                classes = null;
                continue;
            }
            RealmProxyMediator moduleMediator = mediatorOf(module);
            if (moduleMediator != null) found = moduleMediator;
            if (classes == null) continue;
            if (moduleMediator != null) {
                classes.addAll(moduleMediator.getModelClasses());
            } else {
                RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
                if (annotation == null) throw new IllegalArgumentException(module.getClass() + " is not a RealmModule.");
                classes.addAll(Arrays.asList(annotation.classes()));
            }
        }
        modelClasses = classes;
        // With more than one module no mediator is kept, so RealmSchema.getColumnInfo throws,
        // whereas Realm Java combines the modules' mediators.
        mediator = builder.modules.size() == 1 ? found : null;
    }

    private static RealmProxyMediator mediatorOf(Object module) {
        try {
            Class<?> clazz = Class.forName("io.realm." + module.getClass().getSimpleName() + "Mediator");
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmProxyMediator) constructor.newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    String getPath() {
        return new File(directory, fileName).getAbsolutePath();
    }

    void checkClass(Class<?> clazz) {
        if (modelClasses != null && !modelClasses.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm.");
        }
    }

    /** The classes of this Realm's modules, or of the stored objects when every class is allowed. */
    Set<Class<?>> knownClasses(RealmStore store) {
        return modelClasses != null ? modelClasses : new HashSet<>(store.classes());
    }

    @SuppressWarnings("unchecked")
    String simpleClassName(Class<?> clazz) {
        return mediator != null ? mediator.getSimpleClassName((Class<? extends RealmModel>) clazz) : clazz.getSimpleName();
    }

    public static class Builder {
        private final File directory;
        private String fileName = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;
        private boolean deleteRealmIfMigrationNeeded;
        private final List<Object> modules = new ArrayList<>();

        public Builder() {
            if (BaseRealm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = BaseRealm.applicationContext.getFilesDir();
            modules.add(Realm.getDefaultModule());
        }

        public Builder name(String filename) {
            // A null or empty name is accepted here; Realm Java's builder rejects it.
            this.fileName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            // A negative version is accepted here; Realm Java's builder rejects it.
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            modules.clear();
            modules.add(baseModule);
            modules.addAll(Arrays.asList(additionalModules));
            return this;
        }

        public Builder migration(RealmMigration migration) {
            // A null migration is accepted here and only makes a later version increase throw in
            // RealmStore.migrate; Realm Java's builder rejects null.
            this.migration = migration;
            return this;
        }

        /** The store is in memory, so there is nothing to compact. */
        public Builder compactOnLaunch() {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
