/*
 * Gson-mapped unread counters stored as Number, so whatever numeric form the JSON gives is
 * accepted and then turned into a long on read.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

public class UnreadCountResponse extends BaseResponse {

    @SerializedName("total_unread_messages")
    private Number totalUnreadMessages;

    @SerializedName("total_unread_threads")
    private Number totalUnreadThreads;

    /**
     * Throws a NullPointerException if the key was absent, because the field then stays null; the
     * same holds for getTotalUnreadThreads.
     */
    public long getTotalUnreadMessages() {
        return totalUnreadMessages.longValue();
    }

    public long getTotalUnreadThreads() {
        return totalUnreadThreads.longValue();
    }
}
