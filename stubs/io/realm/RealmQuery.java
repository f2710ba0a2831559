// Stand-in for Realm's RealmQuery: no Realm runs on the JVM (see Realm). Matches the stored objects
// of one class by field values (read by field name, as Realm does) and sorts them by one field.
package io.realm;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Unlike Realm, which checks a field's name and type as each condition is added, this stub only
 * stores the condition. The field is read when findAll, findAllAsync or findFirst runs the query.
 * So a bad name throws IllegalArgumentException at that point, and a value of the wrong type
 * simply matches nothing.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm.Store store;
    private final Class<E> clazz;
    private final Map<String, Object> conditions = new LinkedHashMap<>();
    private String sortField;
    private Sort sortOrder = Sort.ASCENDING;

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // A second equalTo on the same field replaces the first here, while Realm joins both with
        // AND.
        conditions.put(fieldName, value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        conditions.put(fieldName, value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        conditions.put(fieldName, value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        conditions.put(fieldName, value);
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        field(fieldName);
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(this);
        results.refresh();
        store.register(results);
        return results;
    }

    /**
     * Returns empty results at once; they load on this thread's looper and then tell their
     * listeners, as Realm's async queries do.
     */
    public RealmResults<E> findAllAsync() {
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("Async queries need a Looper thread.");
        }
        RealmResults<E> results = new RealmResults<>(this);
        store.register(results);
        results.loadLater();
        return results;
    }

    public E findFirst() {
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }

    Realm.Store store() {
        return store;
    }

    Class<E> type() {
        return clazz;
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        store.lock.lock();
        try {
            List<E> out = new ArrayList<>();
            for (RealmObject row : store.rows(clazz)) {
                boolean match = true;
                for (Map.Entry<String, Object> c : conditions.entrySet()) {
                    if (!same(value(row, c.getKey()), c.getValue())) {
                        match = false;
                        break;
                    }
                }
                if (match) out.add((E) row);
            }
            if (sortField != null) {
                Comparator<E> byField = (a, b) -> compare(value(a, sortField), value(b, sortField));
                Collections.sort(out, sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
            }
            return out;
        } finally {
            store.lock.unlock();
        }
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        return ((Comparable) a).compareTo(b);
    }

    private Object value(Object row, String fieldName) {
        try {
            return field(fieldName).get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Field field(String fieldName) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'.");
    }
}
