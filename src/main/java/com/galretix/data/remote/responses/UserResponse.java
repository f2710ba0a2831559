/*
 * Gson envelope holding a single user under the "user" key, on top of whatever BaseResponse
 * carries.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

public class UserResponse extends BaseResponse {

    @SerializedName("user")
    private User user;

    public UserResponse() {
    }

    public User getUser() {
        return user;
    }
}
