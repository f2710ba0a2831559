/*
 * Retrofit calls that start a duty, change its planned end time and end it, each returning a
 * CEEDutiesResponse. The last two put the duty id into the {id}.json path segment.
 */
package com.galretix.data.remote.services;

import com.galretix.data.local.wrapper.BodyWrapper;
import com.galretix.data.remote.responses.CEEDutiesResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface DutyService {

    @POST("/api/duty/starts.json")
    Observable<CEEDutiesResponse> startActiveDuty(@Body BodyWrapper body);

    @PUT("/api/duty/change_planned_end_times/{id}.json")
    Observable<CEEDutiesResponse> changeActiveDutyEndTime(@Path("id") String id, @Body BodyWrapper body);

    @PUT("/api/duty/ends/{id}.json")
    Observable<CEEDutiesResponse> endDuty(@Path("id") String id);

}
