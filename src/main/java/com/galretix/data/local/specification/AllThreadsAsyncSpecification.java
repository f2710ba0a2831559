package com.galretix.data.local.specification;

import com.galretix.data.local.model.MessageThread;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * Every stored thread, latest activity first, loaded asynchronously so the caller's change
 * listener hears the first load and every later change.
 */
public class AllThreadsAsyncSpecification implements Specification {

    public RealmResults<MessageThread> toRealmResults(Realm realm) {
        return realm.where(MessageThread.class)
                .sort("timestamp", Sort.DESCENDING)
                .findAllAsync();
    }
}
