package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

/**
 * The messages of one thread, oldest first.
 */
public class ThreadMessagesResponse {

    @SerializedName("messages")
    private ArrayList<Message> messages;

    public ArrayList<Message> getMessages() {
        return messages;
    }

    /**
     * type 1 is text, 2 text with a link, 3 an image; 101 to 104 are join/leave notes whose body
     * names the people. The transient fields are set by ThreadActivity while it lays the list
     * out, and Gson leaves them alone.
     */
    public static class Message {

        @SerializedName("type")
        private int type;

        /**
         * Always set, also for the join/leave notes, because the layout compares senders.
         */
        @SerializedName("sender_uuid")
        private String senderUuid;

        @SerializedName("sender_username")
        private String senderUsername;

        /**
         * The sender's avatar.
         */
        @SerializedName("image_url")
        private String imageUrl;

        /**
         * "yyyy-MM-dd HH:mm:ss" in UTC.
         */
        @SerializedName("message_time")
        private String messageTime;

        @SerializedName("message_body")
        private String messageBody;

        @SerializedName("message_image_url")
        private String messageImageUrl;

        public transient boolean isFirst;

        public transient boolean isLast;

        public transient boolean isIncoming;

        public transient Date date;

        public transient int viewType;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getSenderUuid() {
            return senderUuid;
        }

        public String getSenderUsername() {
            return senderUsername;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getMessageTime() {
            return messageTime;
        }

        public String getMessageBody() {
            return messageBody;
        }

        public void setMessageBody(String messageBody) {
            this.messageBody = messageBody;
        }

        public String getMessageImageUrl() {
            return messageImageUrl;
        }
    }
}
