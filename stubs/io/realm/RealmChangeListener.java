// Stand-in for Realm's RealmChangeListener: no Realm runs on the JVM. Called after each commit of
// the in-memory store (see Realm) and once when an async query has loaded.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
