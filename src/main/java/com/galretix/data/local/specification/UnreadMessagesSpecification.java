/*
 * Selects every message whose messageStatus is STATUS_NOT_READ_BY_ME, across all people,
 * synchronously and unsorted; the async variant runs the same filter with findAllAsync.
 */
package com.galretix.data.local.specification;

import com.galretix.data.local.model.Message;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Every message not yet read by me.
 */
public class UnreadMessagesSpecification implements Specification {

    public RealmResults<Message> toRealmResults(Realm realm) {
        return realm.where(Message.class)
                .equalTo("messageStatus", Message.STATUS_NOT_READ_BY_ME)
                .findAll();
    }
}
