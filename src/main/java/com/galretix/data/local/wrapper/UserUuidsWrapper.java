package com.galretix.data.local.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Body listing people by uuid: the members to set on a thread, or the ones to remove from it.
 */
public class UserUuidsWrapper {

    @SerializedName("user_uuids")
    private String[] userUuids;

    public UserUuidsWrapper(String[] userUuids) {
        this.userUuids = userUuids;
    }
}
