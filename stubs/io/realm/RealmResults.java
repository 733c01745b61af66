// Stand-in for Realm Java (its native core does not load on the JVM): live results of a query; they reflect the
// store as it is when read, iterate over a snapshot, and re-emit through asFlowable after each commit.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

public class RealmResults<E> extends AbstractList<E> {

    private final BaseRealm realm;
    private final RealmQuery<E> query;
    private List<E> cached;
    private long cachedVersion = -1;

    RealmResults(BaseRealm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    synchronized List<E> snapshot() {
        long version = realm.store.version();
        if (cached == null || version != cachedVersion) {
            cached = query.evaluate();
            cachedVersion = version;
        }
        return cached;
    }

    @Override
    public E get(int location) {
        return snapshot().get(location);
    }

    @Override
    public int size() {
        return snapshot().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(snapshot()).iterator();
    }

    public boolean isLoaded() {
        return true;
    }

    public E first() {
        List<E> current = snapshot();
        if (current.isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return current.get(0);
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, query.queryClass(), this);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(realm, query.sorted(fieldName, sortOrder));
    }

    /** Emits these results now and after every commit to the store, until cancelled. */
    public Flowable<RealmResults<E>> asFlowable() {
        return Flowable.create(emitter -> {
            FlowableEmitter<RealmResults<E>> serialized = emitter.serialize();
            Runnable remove = realm.store.addListener(() -> {
                if (!serialized.isCancelled()) serialized.onNext(this);
            });
            serialized.setCancellable(remove::run);
            serialized.onNext(this);
        }, BackpressureStrategy.LATEST);
    }
}
