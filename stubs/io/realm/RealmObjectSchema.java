// Stand-in for Realm Java (its native core does not load on the JVM): the schema of one stored class, as a migration
// sees it. Stored objects are instances of the model class, so they already carry every field the class declares.
package io.realm;

public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final BaseRealm realm;
    private final Class<?> clazz;

    RealmObjectSchema(BaseRealm realm, Class<?> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** The field must be declared by the model class, where the stored objects keep it. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        RealmStore.field(clazz, fieldName);
        return this;
    }

    /** Runs the function on every stored object of this class; call it inside the migration's transaction. */
    public RealmObjectSchema transform(Function function) {
        realm.store.checkInTransaction();
        for (RealmModel object : realm.store.snapshot(clazz)) function.apply(new DynamicRealmObject(object));
        return this;
    }
}
