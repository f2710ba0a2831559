/*
 * Gson-mapped reply that wraps the "user" JSON object as a ProfileResponse; the constructor also
 * lets code build one directly around an existing profile.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

public class AccountProfileResponse extends BaseResponse {
    @SerializedName("user")
    private ProfileResponse user;

    public AccountProfileResponse(ProfileResponse user) {
        this.user = user;
    }

    public ProfileResponse getUser() {
        return user;
    }
}
