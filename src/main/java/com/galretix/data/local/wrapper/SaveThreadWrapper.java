package com.galretix.data.local.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a thread update. A null image keeps the thread's current image.
 */
public class SaveThreadWrapper {

    @SerializedName("subject")
    private String subject;

    @SerializedName("image")
    private String image;

    public SaveThreadWrapper(String subject, String image) {
        this.subject = subject;
        this.image = image;
    }
}
