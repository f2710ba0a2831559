package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

/**
 * One search hit. type is 1 for an organisation, 2 for a topic and 3 for a person. id is the
 * topic's id for type 2; uu_id identifies organisations and people.
 */
public class SearchResponse {

    @SerializedName("type")
    private int type;

    @SerializedName("id")
    private String id;

    @SerializedName("uu_id")
    private String uu_id;

    @SerializedName("title")
    private String title;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("image_url")
    private String image_url;

    @SerializedName("is_mentor")
    private boolean isMentor;

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getUu_id() {
        return uu_id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImage_url() {
        return image_url;
    }

    public boolean isMentor() {
        return isMentor;
    }
}
