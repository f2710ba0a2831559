/*
 * Selects every stored Message row with no filter and no sort, so the order is whatever Realm
 * returns.
 */
package com.galretix.data.local.specification;

import com.galretix.data.local.model.Message;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Every stored message.
 */
public class AllMessagesSpecification implements Specification {

    public RealmResults<Message> toRealmResults(Realm realm) {
        return realm.where(Message.class).findAll();
    }
}
