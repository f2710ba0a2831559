package com.galretix.data.local.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a new group thread. image is the identifier of an image already put on the media
 * server, or null; the signed-in user becomes the owner and a member.
 */
public class CreateThreadWrapper {

    @SerializedName("subject")
    private String subject;

    @SerializedName("image")
    private String image;

    @SerializedName("user_uuids")
    private String[] userUuids;

    public CreateThreadWrapper(String subject, String image, String[] userUuids) {
        this.subject = subject;
        this.image = image;
        this.userUuids = userUuids;
    }
}
