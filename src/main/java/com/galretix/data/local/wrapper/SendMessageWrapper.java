package com.galretix.data.local.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a one-to-one chat message to the person with uuid to.
 */
public class SendMessageWrapper {

    @SerializedName("message")
    private String message;

    @SerializedName("to")
    private String to;

    public SendMessageWrapper(String message, String to) {
        this.message = message;
        this.to = to;
    }
}
