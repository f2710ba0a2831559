package com.galretix.data.local.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the profile update: the profile under the key "profile".
 */
public class UpdateProfileWrapper {

    @SerializedName("profile")
    private ProfileData profile;

    public UpdateProfileWrapper(ProfileData profile) {
        this.profile = profile;
    }
}
