/*
 * Gson-mapped reply whose "user" JSON object is read into a ProfileResponse and returned by
 * getUser.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

public class UpdateProfileResponse extends BaseResponse {
    @SerializedName("user")
    private ProfileResponse user;

    public ProfileResponse getUser() {
        return user;
    }
}
