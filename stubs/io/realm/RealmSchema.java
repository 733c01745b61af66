// Stand-in for Realm Java (its native core does not load on the JVM): the classes of one Realm, named as its module's
// generated mediator names them.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;

public class RealmSchema {

    private final BaseRealm realm;

    RealmSchema(BaseRealm realm) {
        this.realm = realm;
    }

    /** Null when no class of this Realm has that name. */
    public RealmObjectSchema get(String className) {
        for (Class<?> clazz : realm.configuration.knownClasses(realm.store)) {
            if (realm.configuration.simpleClassName(clazz).equals(className)) return new RealmObjectSchema(realm, clazz);
        }
        return null;
    }

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        RealmProxyMediator mediator = realm.configuration.mediator;
        if (mediator == null) throw new IllegalStateException("No generated mediator for the modules of " + realm.configuration.getPath());
        return mediator.createColumnInfo(clazz, new OsSchemaInfo(mediator.getExpectedObjectSchemaInfoMap().values()));
    }
}
