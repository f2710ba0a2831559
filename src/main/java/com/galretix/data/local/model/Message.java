/*
 * Realm-persisted chat message tied to one person by personUUID, storing direction, content kind
 * and delivery or read status as int codes defined by the constants here. The class declares no
 * primary key; MessagesRepository finds a stored message again by its timestamp and personUUID
 * pair, so that pair is what identifies a message in practice.
 */
package com.galretix.data.local.model;

import io.realm.RealmObject;

import timber.log.Timber;

public class Message extends RealmObject {

    /**
     * Values for messageKind, read through getMessageKind().
     */
    public static final int MESSAGE_TYPE_TEXT = 0;
    public static final int MESSAGE_TYPE_ATTACHMENT = 1;
    public static final int MESSAGE_TYPE_TEXT_ATTACHMENT = 2;

    /**
     * Direction values, stored in messageType and read back through getMessageType().
     */
    public static final int TYPE_UPSTREAM = 0; //me -> person
    public static final int TYPE_DOWNSTREAM = 1; //person -> me

    /**
     * Values for messageStatus. The first two and the last track outgoing delivery, and the middle
     * two track whether an incoming message has been read; MessagesRepository sets
     * STATUS_READ_BY_ME when marking a thread read.
     */
    public static final int STATUS_SENDING = 0;
    public static final int STATUS_SENT = 1;
    public static final int STATUS_NOT_READ_BY_ME = 2;
    public static final int STATUS_READ_BY_ME = 3;
    public static final int STATUS_NOT_SENT = 4;

    /**
     * Used together with personUUID to look this message up again in
     * MessagesRepository.updateMessageStatus.
     */
    private long timestamp;
    private String text;
    private String personUUID;
    private int messageType; //0 up 1 downstream
    private int messageKind; //0 text, 1 attachment, 2 text and attachment
    private String attachmentID;
    private int messageStatus;

    public Message() {
    }

    /**
     * Stores every argument as given, with no range check on the three int codes, so any
     * out-of-range value is persisted unchanged.
     */
    public Message(String text, String personUUID, int messageType, int messageKind, long timestamp, String attachmentID, int status) {
        this.text = text;
        this.personUUID = personUUID;
        this.messageType = messageType;
        this.messageKind = messageKind;
        this.timestamp = timestamp;
        this.attachmentID = attachmentID;
        this.messageStatus = status;

        Timber.e("" + messageType);

    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPersonUUID() {
        return personUUID;
    }

    public void setPersonUUID(String personUUID) {
        this.personUUID = personUUID;
    }

    /**
     * The direction, TYPE_UPSTREAM (0) or TYPE_DOWNSTREAM (1).
     */
    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int type) {
        this.messageType = type;
    }

    public int getMessageKind() {
        return messageKind;
    }

    public void setMessageKind(int messageKind) {
        this.messageKind = messageKind;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAttachmentID() {
        return attachmentID;
    }

    public void setAttachmentID(String attachmentID) {
        this.attachmentID = attachmentID;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }
}
