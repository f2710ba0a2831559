package com.galretix.data.local.specification;

import com.galretix.data.local.model.Message;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Every message not yet read by me, loaded asynchronously so the caller's change listener hears
 * the first load and every later change.
 */
public class UnreadMessagesAsyncSpecification implements Specification {

    public RealmResults<Message> toRealmResults(Realm realm) {
        return realm.where(Message.class)
                .equalTo("messageStatus", Message.STATUS_NOT_READ_BY_ME)
                .findAllAsync();
    }
}
