/*
 * Gson-mapped reply that carries a single "duty" object, read into a DutyResponse and returned as
 * is.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

public class CEEDutiesResponse extends BaseResponse {

    @SerializedName("duty")
    private DutyResponse duty;

    public DutyResponse getDuty() {
        return duty;
    }
}
