package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a QR check-in. When success is false, errorCode says why: 2 means the person has no
 * reservation for the session, 3 means the ticket was already used, any other value an invalid
 * code. username and imageUrl name the ticket's owner when the code was a known person.
 */
public class SessionCheckinResponse extends BaseResponse {

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("username")
    private String username;

    @SerializedName("image_url")
    private String imageUrl;

    public int getErrorCode() {
        return errorCode;
    }

    public String getUsername() {
        return username;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
