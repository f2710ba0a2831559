// Stand-in for Realm (io.realm): the real Realm needs its native library and a device, so on the
// JVM the app's local store is kept in memory for the life of the process (Realm.init starts it
// empty). Only the members the app calls: init, getDefaultInstance, executeTransaction, insert,
// where, close and Realm.Transaction. Writes need a transaction, one at a time; a transaction that
// throws takes back its inserts and deletes; each commit refreshes every live RealmResults and
// tells their change listeners on the listener's looper.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    private static Store store;

    private final Store mStore;
    private boolean closed;

    private Realm(Store store) {
        mStore = store;
    }

    public static synchronized void init(Context context) {
        store = new Store();
    }

    public static synchronized Realm getDefaultInstance() {
        if (store == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(store);
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        mStore.begin();
        boolean committed = false;
        try {
            transaction.execute(this);
            committed = true;
        } finally {
            mStore.end(committed);
        }
    }

    public void insert(RealmObject object) {
        checkOpen();
        mStore.checkInTransaction();
        mStore.rows(object.getClass()).add(object);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(mStore, clazz);
    }

    @Override
    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed.");
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * The rows of each model class, the write lock and the live results of one store.
     */
    static final class Store {
        final ReentrantLock lock = new ReentrantLock();
        private Map<Class<?>, List<RealmObject>> rows = new HashMap<>();
        private Map<Class<?>, List<RealmObject>> before;
        private final List<WeakReference<RealmResults<?>>> live = new ArrayList<>();

        List<RealmObject> rows(Class<?> clazz) {
            List<RealmObject> list = rows.get(clazz);
            if (list == null) {
                list = new ArrayList<>();
                rows.put(clazz, list);
            }
            return list;
        }

        void begin() {
            if (before != null && lock.isHeldByCurrentThread()) {
                throw new IllegalStateException("The Realm is already in a write transaction.");
            }
            lock.lock();
            before = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> e : rows.entrySet()) {
                before.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }

        void end(boolean commit) {
            try {
                if (!commit) rows = before;
                before = null;
                if (commit) {
                    for (RealmResults<?> results : liveResults()) results.refreshAndNotify();
                }
            } finally {
                lock.unlock();
            }
        }

        void checkInTransaction() {
            if (before == null || !lock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        void register(RealmResults<?> results) {
            synchronized (live) {
                live.add(new WeakReference<>(results));
            }
        }

        private List<RealmResults<?>> liveResults() {
            List<RealmResults<?>> out = new ArrayList<>();
            synchronized (live) {
                for (Iterator<WeakReference<RealmResults<?>>> it = live.iterator(); it.hasNext(); ) {
                    RealmResults<?> results = it.next().get();
                    if (results == null) it.remove();
                    else out.add(results);
                }
            }
            return out;
        }
    }
}
