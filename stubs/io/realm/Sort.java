// Stand-in for Realm's Sort: no Realm runs on the JVM (see Realm).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
