/*
 * Selects the MessageThread rows whose personUUID equals the given one, either as a list of
 * matches or as the single first match.
 */
package com.galretix.data.local.specification;

import com.galretix.data.local.model.MessageThread;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The thread kept for one person.
 */
public class ThreadByUserSpecification implements Specification {

    private final String personUUID;

    public ThreadByUserSpecification(String personUUID) {
        this.personUUID = personUUID;
    }

    /**
     * Gives every match as a list, which is empty when the person has none.
     */
    public RealmResults<MessageThread> toRealmResults(Realm realm) {
        return realm.where(MessageThread.class)
                .equalTo("personUUID", personUUID)
                .findAll();
    }

    /**
     * Null when no thread is stored for the person.
     */
    public MessageThread toRealmResult(Realm realm) {
        // If several rows share the personUUID, only the first one Realm yields comes back.
        return realm.where(MessageThread.class)
                .equalTo("personUUID", personUUID)
                .findFirst();
    }
}
