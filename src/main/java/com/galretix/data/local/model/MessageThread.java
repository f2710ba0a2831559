/*
 * Realm-persisted summary of the conversation with one person, holding the name and picture to
 * show, a preview of the last message, that message's timestamp and an unread flag.
 * MessagesThreadsRepository finds a thread by personUUID and, in changeThreadStatus, updates the
 * unread flag and optionally the preview and timestamp inside a transaction.
 */
package com.galretix.data.local.model;

import io.realm.RealmObject;

public class MessageThread extends RealmObject {

    /**
     * Timestamp of the message shown in lastMessage; changeThreadStatus updates both fields
     * together.
     */
    private long timestamp;
    private String lastMessage;
    private String personUUID;
    private String personName;
    private String personPicture;
    /**
     * Set by changeThreadStatus on every call that finds the thread, even when the preview is left
     * unchanged.
     */
    private boolean hasUnreadMessages;

    public MessageThread() {
    }

    public MessageThread(String personName, String personUUID, String personPicture, boolean unreadMessages, String lastMessage, long timestamp) {
        this.personName = personName;
        this.personUUID = personUUID;
        this.personPicture = personPicture;
        this.hasUnreadMessages = unreadMessages;
        this.lastMessage = lastMessage;
        this.timestamp = timestamp;

    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonUUID() {
        return personUUID;
    }

    public void setPersonUUID(String personUUID) {
        this.personUUID = personUUID;
    }

    public String getPersonPicture() {
        return personPicture;
    }

    public void setPersonPicture(String personPicture) {
        this.personPicture = personPicture;
    }

    public boolean isHasUnreadMessages() {
        return hasUnreadMessages;
    }

    public void setHasUnreadMessages(boolean hasUnreadMessages) {
        this.hasUnreadMessages = hasUnreadMessages;
    }
}
