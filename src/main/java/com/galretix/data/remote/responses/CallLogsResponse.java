/*
 * Holds one call-log entry as Gson reads it from JSON: user fields (id, uu_id, username, roles,
 * biography, image, online and availability flags) plus the call's direction, status, duration and
 * timestamps. Every value is set only by deserialization and read back through getters, since
 * there are no setters. The string constants give the direction and status values callers compare
 * against getDirection and getStatus, because those fields hold the raw strings from the JSON and
 * nothing here checks them.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CallLogsResponse {


    @SerializedName("id")
    private int id;

    @SerializedName("uu_id")
    private String uu_id;

    @SerializedName("username")
    private String username;

    @SerializedName("roles")
    private ArrayList<String> roles;

    @SerializedName("biography")
    private String biography;

    @SerializedName("is_available_for_chat")
    private boolean is_available_for_chat;

    @SerializedName("is_available_for_call")
    private boolean is_available_for_call;

    /**
     * Compare with TYPE_DIRECTION_INCOMING.equals(getDirection()); an unknown direction string
     * matches neither constant, and a missing one leaves the field null.
     */
    public static final String TYPE_DIRECTION_INCOMING = "incoming";

    public static final String TYPE_DIRECTION_OUTGOING = "outgoing";

    /**
     * Status values for getStatus; put the constant first in equals so that a null status, left
     * when the key is absent, gives false instead of a NullPointerException.
     */
    public static final String STATUS_COMPLETED = "completed";

    public static final String STATUS_FAILED = "failed";

    public static final String STATUS_BUSY = "busy";

    public static final String STATUS_NO_ANSWER = "no-answer";

    public static final String STATUS_RINGING = "ringing";

    public static final String STATUS_IN_PROGRESS = "in-progress";

    @SerializedName("image_url")
    private String image_url;

    @SerializedName("online")
    private boolean online;

    @SerializedName("direction")
    private String direction;

    @SerializedName("status")
    private String status;

    /**
     * Primitive numeric and boolean fields keep 0 or false when their JSON key is absent, so a
     * zero duration cannot be told apart from a missing one.
     */
    @SerializedName("duration")
    private long duration;

    @SerializedName("created")
    private long created;

    @SerializedName("updated")
    private long updated;

    public ArrayList<String> getRoles() {
        return roles;
    }

    public boolean is_available_for_chat() {
        return is_available_for_chat;
    }

    public boolean is_available_for_call() {
        return is_available_for_call;
    }

    public int getId() {
        return id;
    }

    public String getUu_id() {
        return uu_id;
    }

    public String getUsername() {
        return username;
    }

    public String getBiography() {
        return biography;
    }

    public String getImage_url() {
        return image_url;
    }

    public boolean isOnline() {
        return online;
    }

    public String getDirection() {
        return direction;
    }

    public String getStatus() {
        return status;
    }

    public long getDuration() {
        return duration;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }
}
