/*
 * Gson envelope whose "users" key holds the list of users returned by a list request such as
 * MentorsService.getUsers.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UsersResponse extends BaseResponse {

    @SerializedName("users")
    private List<User> users;

    public UsersResponse() {
    }

    public List<User> getUsers() {
        return users;
    }
}
