package com.galretix.data.local.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a thread message. attachment is the identifier of an image already put on the media
 * server, or null for plain text.
 */
public class SendThreadMessageWrapper {

    @SerializedName("message")
    private String message;

    @SerializedName("attachment")
    private String attachment;

    public SendThreadMessageWrapper(String message, String attachment) {
        this.message = message;
        this.attachment = attachment;
    }
}
