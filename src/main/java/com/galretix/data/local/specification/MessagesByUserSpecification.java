/*
 * Selects one person's stored messages by exact personUUID match, sorted by timestamp descending,
 * so index 0 holds the newest message.
 */
package com.galretix.data.local.specification;

import com.galretix.data.local.model.Message;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * One person's messages, newest first.
 */
public class MessagesByUserSpecification implements Specification {

    /**
     * Set once in the constructor and reused by each toRealmResults call.
     */
    private final String personUUID;

    public MessagesByUserSpecification(String personUUID) {
        this.personUUID = personUUID;
    }

    public RealmResults<Message> toRealmResults(Realm realm) {
        // findAll runs synchronously on the caller's thread; with no match the result is empty,
        // not null.
        return realm.where(Message.class)
                .equalTo("personUUID", personUUID)
                .sort("timestamp", Sort.DESCENDING)
                .findAll();
    }
}
