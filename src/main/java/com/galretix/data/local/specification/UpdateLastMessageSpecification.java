package com.galretix.data.local.specification;

import com.galretix.data.local.model.Message;

import io.realm.Realm;

/**
 * One message, found by its timestamp and person (messages have no primary key).
 */
public class UpdateLastMessageSpecification implements Specification {

    private final long timestamp;
    private final String personUUID;

    public UpdateLastMessageSpecification(long timestamp, String personUUID) {
        this.timestamp = timestamp;
        this.personUUID = personUUID;
    }

    /**
     * Null when no such message is stored.
     */
    public Message toRealmResult(Realm realm) {
        return realm.where(Message.class)
                .equalTo("timestamp", timestamp)
                .equalTo("personUUID", personUUID)
                .findFirst();
    }
}
