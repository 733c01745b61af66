// Stand-in for Realm Java (its native core does not load on the JVM): what Realm and DynamicRealm share, an open
// handle on the in-memory store of one configuration.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.List;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

public abstract class BaseRealm implements Closeable {

    static volatile Context applicationContext;

    static final ThreadLocal<RealmObjectContext> objectContext = ThreadLocal.withInitial(RealmObjectContext::new);

    final RealmConfiguration configuration;
    final RealmStore store;
    private volatile boolean closed;

    BaseRealm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    public void beginTransaction() {
        checkIfValid();
        store.begin();
    }

    /**
     * Unlike Realm, commit does not first check that this instance is still open.
     */
    public void commitTransaction() {
        store.end(true);
    }

    public RealmSchema getSchema() {
        return new RealmSchema(this);
    }

    @Override
    public void close() {
        closed = true;
    }

    void checkIfValid() {
        // Only the closed flag is checked here. Realm's check also throws when the instance is
        // used from a thread other than the one that opened it.
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    /** What a generated mediator hands to a proxy it creates. */
    static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        public void clear() {
            realm = null;
            row = null;
            columnInfo = null;
            acceptDefaultValue = false;
            excludeFields = null;
        }
    }
}
