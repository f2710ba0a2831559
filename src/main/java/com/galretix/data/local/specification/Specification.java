package com.galretix.data.local.specification;

/**
 * Names a selection of stored rows. The repositories dispatch on the concrete class and call its
 * toRealmResults / toRealmResult with an open Realm.
 */
public interface Specification {
}
