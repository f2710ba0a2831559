package com.galretix.data.local.wrapper;

import com.galretix.data.remote.responses.Topic;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The editable part of the signed-in user's profile, as ProfileActivity saves it.
 */
public class ProfileData {

    @SerializedName("username")
    private String username;

    @SerializedName("biography")
    private String biography;

    @SerializedName("locale")
    private String locale;

    @SerializedName("location")
    private String location;

    /**
     * The whole new topic list; it replaces the old one.
     */
    @SerializedName("topics")
    private ArrayList<Topic> topics;

    @SerializedName("cv")
    private String cv;

    public ProfileData(String username, String biography, String locale, String location, ArrayList<Topic> topics, String cv) {
        this.username = username;
        this.biography = biography;
        this.locale = locale;
        this.location = location;
        this.topics = topics;
        this.cv = cv;
    }
}
