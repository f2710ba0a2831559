// Stand-in for Realm's RealmResults: no Realm runs on the JVM (see Realm). A live, read-only list
// of a query's matches: it is brought up to date after each commit, and its change listeners are
// told on the looper of the thread that added them.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private volatile List<E> snapshot = Collections.emptyList();
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private Handler handler;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int location) {
        return snapshot.get(location);
    }

    @Override
    public int size() {
        return snapshot.size();
    }

    @Override
    public Iterator<E> iterator() {
        return snapshot.iterator();
    }

    /**
     * Removes the matched objects from the store; needs a write transaction.
     */
    public boolean deleteAllFromRealm() {
        Realm.Store store = query.store();
        store.checkInTransaction();
        List<E> matched = snapshot;
        List<RealmObject> rows = store.rows(query.type());
        for (E e : matched) {
            for (Iterator<RealmObject> it = rows.iterator(); it.hasNext(); ) {
                if (it.next() == e) {
                    it.remove();
                    break;
                }
            }
        }
        snapshot = Collections.emptyList();
        return !matched.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Realm change listeners can only be added on a Looper thread.");
        }
        synchronized (this) {
            // Unlike Realm, nothing here ties the results to one thread. Any thread may read them,
            // and listeners added later on another looper thread are still told on the first
            // adder's looper.
            if (handler == null) handler = new Handler(looper);
        }
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // A null listener is ignored here, where Realm throws IllegalArgumentException.
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    void refresh() {
        snapshot = Collections.unmodifiableList(query.evaluate());
    }

    void loadLater() {
        new Handler(Looper.myLooper()).post(() -> {
            refresh();
            notifyListeners();
        });
    }

    void refreshAndNotify() {
        refresh();
        Handler h;
        synchronized (this) {
            h = handler;
        }
        if (h != null && !listeners.isEmpty()) h.post(this::notifyListeners);
    }

    private void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}
