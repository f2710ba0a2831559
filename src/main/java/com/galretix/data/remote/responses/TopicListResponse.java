/*
 * Gson-mapped reply whose "topics" array is read into a list of Topic items; getTopics returns
 * null when the key is missing.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopicListResponse extends BaseResponse {

    @SerializedName("topics")
    private ArrayList<Topic> topics;

    public ArrayList<Topic> getTopics() {
        return topics;
    }
}
