/*
 * Selects every stored MessageThread row synchronously, with no filter and no sort, unlike the
 * async variant that orders by timestamp descending.
 */
package com.galretix.data.local.specification;

import com.galretix.data.local.model.MessageThread;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Every stored thread.
 */
public class AllThreadsSpecification implements Specification {

    public RealmResults<MessageThread> toRealmResults(Realm realm) {
        return realm.where(MessageThread.class).findAll();
    }
}
