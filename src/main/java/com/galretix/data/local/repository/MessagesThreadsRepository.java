/*
 * Stores, deletes and looks up MessageThread records in the default Realm, following the same
 * transaction and specification pattern as MessagesRepository. changeThreadStatus updates a single
 * person's thread in place, finding it by UUID inside the transaction.
 */
package com.galretix.data.local.repository;

import com.galretix.data.local.model.MessageThread;
import com.galretix.data.local.specification.AllThreadsAsyncSpecification;
import com.galretix.data.local.specification.AllThreadsSpecification;
import com.galretix.data.local.specification.Specification;
import com.galretix.data.local.specification.ThreadByUserSpecification;

import io.realm.Realm;
import io.realm.RealmResults;

public class MessagesThreadsRepository implements Repository<MessageThread> {

    @Override
    public void insert(MessageThread item) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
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
            realm.executeTransaction(realm1 -> {
                RealmResults<MessageThread> rr = query(specification);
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
    public RealmResults<MessageThread> query(Specification specification) {
        Realm realm = Realm.getDefaultInstance();
        // Anything other than the first two specification classes is cast to
        // AllThreadsAsyncSpecification, so any other type throws ClassCastException.
        if (specification instanceof ThreadByUserSpecification)
            return ((ThreadByUserSpecification) specification).toRealmResults(realm);
        if (specification instanceof AllThreadsSpecification)
            return ((AllThreadsSpecification) specification).toRealmResults(realm);
        return ((AllThreadsAsyncSpecification) specification).toRealmResults(realm);
    }

    @Override
    public MessageThread querySingle(Specification specification) {
        Realm realm = Realm.getDefaultInstance();
        return ((ThreadByUserSpecification) specification).toRealmResult(realm);
    }

    /**
     * Always sets the unread flag when a thread exists for uuID; lastMessage must not be null. For
     * example, ("p1", "", true, 0) only marks p1's thread unread and keeps its old preview and
     * timestamp.
     */
    public void changeThreadStatus(String uuID, String lastMessage, boolean hasUnreadMessages, long timestamp) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The lookup uses the Realm passed to the transaction, so the found thread can
                    // be changed directly; if no thread exists for uuID, the call does nothing.
                    MessageThread messageThread = new ThreadByUserSpecification(uuID).toRealmResult(realm);
                    if (messageThread != null) {
                        messageThread.setHasUnreadMessages(hasUnreadMessages);
                        // An empty lastMessage means the preview is left alone; the timestamp is
                        // updated only together with the text, so the two always stay paired.
                        if (!lastMessage.isEmpty()) {
                            messageThread.setLastMessage(lastMessage);
                            messageThread.setTimestamp(timestamp);
                        }
                    }
                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
}
