package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The signed-in user's message threads, newest activity first.
 */
public class ThreadsResponse {

    /**
     * Null, not empty, when the JSON has no "threads" key; the presenters read its size directly.
     */
    @SerializedName("threads")
    private ArrayList<Thread> threads;

    public ArrayList<Thread> getThreads() {
        return threads;
    }

    public static class Thread {

        @SerializedName("uuid")
        private String uuid;

        /**
         * 1 for a private thread between two people, 2 for a group thread.
         */
        @SerializedName("type")
        private int type;

        @SerializedName("subject")
        private String subject;

        @SerializedName("owner_uuid")
        private String ownerUuid;

        @SerializedName("participant_count")
        private int participantCount;

        @SerializedName("image_url")
        private String imageUrl;

        @SerializedName("last_message")
        private String lastMessage;

        /**
         * "yyyy-MM-ddTHH:mm:ss" in UTC, or null when the thread has no message yet.
         */
        @SerializedName("last_message_time")
        private String lastMessageTime;

        /**
         * Messages in this thread the signed-in user has not read.
         */
        @SerializedName("unread")
        private int unread;

        public String getUuid() {
            return uuid;
        }

        public int getType() {
            return type;
        }

        public String getSubject() {
            return subject;
        }

        public String getOwnerUuid() {
            return ownerUuid;
        }

        public int getParticipantCount() {
            return participantCount;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLastMessage() {
            return lastMessage;
        }

        public String getLastMessageTime() {
            return lastMessageTime;
        }

        public int getUnread() {
            return unread;
        }
    }
}
