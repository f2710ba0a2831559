package com.galretix.data.local.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a login request sent by SMS; the number is passed as the user typed it.
 */
public class SendSmsWrapper {

    @SerializedName("phone")
    private String phone;

    public SendSmsWrapper(String phone) {
        this.phone = phone;
    }
}
