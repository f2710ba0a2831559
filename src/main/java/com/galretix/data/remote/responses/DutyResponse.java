/*
 * Gson-mapped duty record with an id and four time fields, all kept as the raw strings the JSON
 * carried; nothing here parses them into dates.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

public class DutyResponse {

    @SerializedName("id")
    private String id;

    @SerializedName("created")
    private String created;

    @SerializedName("start_time")
    private String start_time;

    @SerializedName("planned_end_time")
    private String planned_end_time;

    /**
     * Stays null when the key is absent or null in the JSON, so callers must check before parsing
     * it.
     */
    @SerializedName("actual_end_time")
    private String actual_end_time;

    public String getId() {
        return id;
    }

    public String getCreated() {
        return created;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getPlanned_end_time() {
        return planned_end_time;
    }

    public String getActual_end_time() {
        return actual_end_time;
    }
}
