/*
 * Gson-mapped reply that carries account fields (uuid, apikey, email, username), a nested
 * ProfileResponse and three role flags. The string fields and the profile are public as well as
 * exposed by getters. The flags are private but have setters, so callers can change them after
 * parsing.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

public class MagicLoginResponse extends BaseResponse {
    @SerializedName("uuid")
    public String uuid;

    @SerializedName("apikey")
    public String apikey;

    @SerializedName("email")
    public String email;

    @SerializedName("username")
    public String username;

    @SerializedName("profile")
    public ProfileResponse profile;

    /**
     * Primitive booleans, so a missing is_mentor, is_identified or is_admin key reads as false,
     * where ProfileResponse holds the same keys as null-checked Boolean wrappers.
     */
    @SerializedName("is_mentor")
    private boolean isMentor;

    @SerializedName("is_identified")
    private boolean isIdentified;

    @SerializedName("is_admin")
    private boolean isAdmin;

    public String getUuid() {
        return uuid;
    }

    public String getApikey() {
        return apikey;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public ProfileResponse getProfile() {
        return profile;
    }

    public boolean isMentor() {
        return isMentor;
    }

    public void setMentor(boolean mentor) {
        isMentor = mentor;
    }

    public boolean isIdentified() {
        return isIdentified;
    }

    public void setIdentified(boolean identified) {
        isIdentified = identified;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }
}
