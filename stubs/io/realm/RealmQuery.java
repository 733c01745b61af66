// Stand-in for Realm Java (its native core does not load on the JVM): equality and range conditions and a sort over the
// objects of one class (or of earlier results), evaluated against the store by reflection on fields.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final BaseRealm realm;
    private final Class<E> clazz;
    private final RealmResults<E> parent;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(BaseRealm realm, Class<E> clazz, RealmResults<E> parent) {
        this.realm = realm;
        this.clazz = clazz;
        this.parent = parent;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    private RealmQuery<E> equal(String fieldName, Object value) {
        // Only a field declared on the queried class is found, so a dotted path through a linked
        // object throws here, unlike Realm Java.
        Field field = RealmStore.field(clazz, fieldName);
        conditions.add(object -> RealmStore.matches(RealmStore.get(field, object), value));
        return this;
    }

    /** Both ends included. */
    public RealmQuery<E> between(String fieldName, long from, long to) {
        Field field = RealmStore.field(clazz, fieldName);
        conditions.add(object -> {
            Object value = RealmStore.get(field, object);
            return value instanceof Number && ((Number) value).longValue() >= from && ((Number) value).longValue() <= to;
        });
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = RealmStore.field(clazz, fieldName);
        // sortOrder is ignored, so Sort.DESCENDING still sorts ascending, unlike Realm Java.
        order = (a, b) -> compare(RealmStore.get(field, a), RealmStore.get(field, b));
        return this;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, this);
    }

    /** The store answers at once, so the results are loaded when returned. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        realm.checkIfValid();
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }

    /** The store answers at once: the first match, or null. */
    public E findFirstAsync() {
        return findFirst();
    }

    RealmQuery<E> sorted(String fieldName, Sort sortOrder) {
        RealmQuery<E> copy = new RealmQuery<>(realm, clazz, parent);
        copy.conditions.addAll(conditions);
        return copy.sort(fieldName, sortOrder);
    }

    Class<E> queryClass() {
        return clazz;
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> found = new ArrayList<>();
        List<?> base = parent != null ? parent.snapshot() : realm.store.snapshot(clazz);
        for (Object object : base) {
            boolean match = true;
            for (Predicate<Object> condition : conditions) {
                if (!condition.test(object)) {
                    match = false;
                    break;
                }
            }
            if (match) found.add((E) object);
        }
        if (order != null) found.sort(order);
        return found;
    }
}
