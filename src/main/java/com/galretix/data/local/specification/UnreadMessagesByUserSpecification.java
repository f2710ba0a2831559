/*
 * Selects one person's messages whose messageStatus equals Message.STATUS_NOT_READ_BY_ME; the
 * chained equalTo calls are ANDed, so both conditions must hold.
 */
package com.galretix.data.local.specification;

import com.galretix.data.local.model.Message;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * One person's messages not yet read by me.
 */
public class UnreadMessagesByUserSpecification implements Specification {

    private final String personUUID;

    public UnreadMessagesByUserSpecification(String personUUID) {
        this.personUUID = personUUID;
    }

    public RealmResults<Message> toRealmResults(Realm realm) {
        // Unsorted and synchronous; an empty result means the person has nothing unread.
        return realm.where(Message.class)
                .equalTo("personUUID", personUUID)
                .equalTo("messageStatus", Message.STATUS_NOT_READ_BY_ME)
                .findAll();
    }
}
