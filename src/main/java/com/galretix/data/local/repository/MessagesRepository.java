/*
 * Stores, deletes and looks up Message records in the default Realm, selecting records through
 * Specification objects. Write methods open a Realm, change data inside executeTransaction and
 * close it in a finally block, while query and querySingle choose the query by the concrete
 * specification class. markAllMessagesFromUserRead and updateMessageStatus build on query and
 * querySingle, doing their edits inside a transaction and reading the result again after it
 * commits.
 */
package com.galretix.data.local.repository;

import com.galretix.data.local.model.Message;
import com.galretix.data.local.specification.AllMessagesSpecification;
import com.galretix.data.local.specification.MessagesByUserSpecification;
import com.galretix.data.local.specification.Specification;
import com.galretix.data.local.specification.UnreadMessagesAsyncSpecification;
import com.galretix.data.local.specification.UnreadMessagesByUserSpecification;
import com.galretix.data.local.specification.UnreadMessagesSpecification;
import com.galretix.data.local.specification.UpdateLastMessageSpecification;

import io.realm.Realm;
import io.realm.RealmResults;

import timber.log.Timber;

public class MessagesRepository implements Repository<Message> {

    @Override
    public void insert(Message item) {

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // insert copies the object into the Realm inside a transaction; the passed instance
            // itself does not become managed.
            realm.executeTransaction(realm1 -> realm1.insert(item));
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    @Override
    public void remove(Specification specification) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // Deleting managed results has to happen inside a write transaction, so the query runs
            // inside it; an empty or null result deletes nothing.
            realm.executeTransaction(realm1 -> {
                RealmResults<Message> rr = query(specification);
                if (rr != null && rr.size() > 0)
                    rr.deleteAllFromRealm();
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    @Override
    public RealmResults<Message> query(Specification specification) {
        // Checks the specification classes in order; anything that is none of the first four is
        // cast to UnreadMessagesAsyncSpecification, so a different type throws ClassCastException.
        Realm realm = Realm.getDefaultInstance();
        if (specification instanceof MessagesByUserSpecification)
            return ((MessagesByUserSpecification) specification).toRealmResults(realm);
        if (specification instanceof UnreadMessagesByUserSpecification)
            return ((UnreadMessagesByUserSpecification) specification).toRealmResults(realm);
        if (specification instanceof AllMessagesSpecification)
            return ((AllMessagesSpecification) specification).toRealmResults(realm);
        if (specification instanceof UnreadMessagesSpecification)
            return ((UnreadMessagesSpecification) specification).toRealmResults(realm);
        return ((UnreadMessagesAsyncSpecification) specification).toRealmResults(realm);
    }

    @Override
    public Message querySingle(Specification specification) {
        Realm realm = Realm.getDefaultInstance();
        // Only UpdateLastMessageSpecification is accepted here.
        return ((UpdateLastMessageSpecification) specification).toRealmResult(realm);
    }

    /**
     * Sets every message matched by UnreadMessagesByUserSpecification for this UUID to
     * STATUS_READ_BY_ME, then returns the size of the UnreadMessagesSpecification result.
     */
    public int markAllMessagesFromUserRead(String UUID) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<Message> mf = query(new UnreadMessagesByUserSpecification(UUID));
                    if (mf != null && mf.size() > 0) {
                        for (Message m : mf) {
                            m.setMessageStatus(Message.STATUS_READ_BY_ME);
                            Timber.e(m.getMessageStatus() + " status");
                        }
                    }
                }
            });
            // Runs after the transaction has committed, so the count already reflects the statuses
            // changed above.
            return query(new UnreadMessagesSpecification()).size();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

    }

    /**
     * Finds the stored copy through its timestamp and personUUID and sets its status, so the
     * argument can be an unmanaged or stale instance. A stored message with that exact pair must
     * exist, because the result of querySingle is used without a null check.
     */
    public Message updateMessageStatus(Message message, int status) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Message reMessage = querySingle(new UpdateLastMessageSpecification(message.getTimestamp(), message.getPersonUUID()));
                    reMessage.setMessageStatus(status);
                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        // Looks the message up again after the commit, so the caller gets the stored object
        // carrying the new status rather than the argument.
        return querySingle(new UpdateLastMessageSpecification(message.getTimestamp(), message.getPersonUUID()));

    }
}
