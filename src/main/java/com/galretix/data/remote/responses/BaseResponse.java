package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope fields shared by most replies. success is false when the key is missing.
 */
public class BaseResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
