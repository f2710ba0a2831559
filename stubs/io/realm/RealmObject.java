// Stand-in for Realm's RealmObject: no Realm (native library) runs on the JVM. Model classes extend
// it so that the in-memory store (see Realm) can keep them; stored objects are the managed ones.
package io.realm;

public abstract class RealmObject {
}
