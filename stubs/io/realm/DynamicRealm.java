// Stand-in for Realm Java (its native core does not load on the JVM): the schema-level handle a migration gets.
package io.realm;

public class DynamicRealm extends BaseRealm {

    DynamicRealm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }
}
