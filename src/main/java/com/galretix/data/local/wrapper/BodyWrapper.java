package com.galretix.data.local.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body shared by three calls; each constructor fills the keys of one of them, and Gson leaves
 * the null keys out.
 */
public class BodyWrapper {

    @SerializedName("token")
    private String token;

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("planned_end_time")
    private String plannedEndTime;

    @SerializedName("actual_end_time")
    private String actualEndTime;

    /**
     * The push token for ChatService.updateDeviceToken.
     */
    public BodyWrapper(String token) {
        this.token = token;
    }

    /**
     * The mentor's credentials for UserService.mentorLogin.
     */
    public BodyWrapper(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * A duty for DutyService. An empty start time means "now"; an empty actual end time means the
     * duty is still running.
     */
    public BodyWrapper(String startTime, String plannedEndTime, String actualEndTime) {
        this.startTime = startTime;
        this.plannedEndTime = plannedEndTime;
        this.actualEndTime = actualEndTime;
    }
}
