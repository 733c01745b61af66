// Stand-in for Realm Java (its native core does not load on the JVM): a stored object addressed by field names.
package io.realm;

public class DynamicRealmObject {

    private final RealmModel object;

    DynamicRealmObject(RealmModel object) {
        this.object = object;
    }

    public void setBoolean(String fieldName, boolean value) {
        RealmStore.set(RealmStore.field(RealmStore.modelClass(object), fieldName), object, value);
    }
}
