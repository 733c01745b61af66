// Stand-in for Realm Java (its native core does not load on the JVM): base class of models, and the static helpers
// that act on any stored object.
package io.realm;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

public abstract class RealmObject implements RealmModel {

    /** False only for a stored object that has since been deleted. */
    public static <E extends RealmModel> boolean isValid(E object) {
        return object != null && (RealmStore.ownerOf(object) != null || !RealmStore.isDeleted(object));
    }

    /** The store answers at once, so every object is loaded. */
    public static <E extends RealmModel> boolean isLoaded(E object) {
        return true;
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        RealmStore store = RealmStore.ownerOf(object);
        if (store == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        store.remove(object);
    }

    /** Emits the stored object now and after every commit to its store while it is still stored. */
    public static <E extends RealmModel> Flowable<E> asFlowable(E object) {
        RealmStore store = RealmStore.ownerOf(object);
        if (store == null) throw new IllegalArgumentException("Cannot create Observables from unmanaged RealmObjects");
        return Flowable.create(emitter -> {
            FlowableEmitter<E> serialized = emitter.serialize();
            Runnable remove = store.addListener(() -> {
                if (!serialized.isCancelled() && store.contains(object)) serialized.onNext(object);
            });
            serialized.setCancellable(remove::run);
            serialized.onNext(object);
        }, BackpressureStrategy.LATEST);
    }
}
