package com.galretix.data.local.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a login request sent by e-mail.
 */
public class SendEmailWrapper {

    @SerializedName("email")
    private String email;

    public SendEmailWrapper(String email) {
        this.email = email;
    }
}
