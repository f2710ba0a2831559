/*
 * Retrofit calls for the event schedule: listing events, loading an event or a session,
 * favouriting and reserving sessions, and checking into a session with a QR code value.
 */
package com.galretix.data.remote.services;

import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.EventResponse;
import com.galretix.data.remote.responses.SessionCheckinResponse;
import com.galretix.data.remote.responses.SessionResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ScheduleService {

    /**
     * The body is parsed straight into a list of events, not into a BaseResponse envelope.
     */
    @GET("/api/schedule/list")
    Observable<List<EventResponse>> getEventList();

    /**
     * This is the only call here that sends the two key headers, and the caller supplies them on
     * each call; a null header value is omitted by Retrofit.
     */
    @GET("/api/schedule/uuids/{uuid}")
    Observable<EventResponse> getEvent(@Header("x-Galretix-Apikey") String apiKey,
                                       @Header("x-Galretix-Appkey") String appKey,
                                       @Path("uuid") String eventUuid);

    @GET("/api/schedule/sessions/{uuid}")
    Observable<SessionResponse> getSession(@Path("uuid") String sessionUuid);

    @POST("/api/schedule/favourites/{uuid}.json")
    Observable<BaseResponse> addSessionFavourite(@Path("uuid") String sessionUuid);

    @DELETE("/api/schedule/favourites/{uuid}.json")
    Observable<BaseResponse> removeSessionFavourite(@Path("uuid") String sessionUuid);

    @POST("/api/schedule/registers/{uuid}.json")
    Observable<BaseResponse> addSessionReservation(@Path("uuid") String sessionUuid);

    @DELETE("/api/schedule/registers/{uuid}.json")
    Observable<BaseResponse> removeSessionReservation(@Path("uuid") String sessionUuid);

    /**
     * Both the session uuid and the QR code text go into the path, so Retrofit percent-encodes the
     * code; a slash inside it becomes %2F instead of adding a path segment.
     */
    @POST("/api/schedule/checkins/{uuid}/qrcodes/{qrcode}")
    Observable<SessionCheckinResponse> sessionCheckin(@Path("uuid") String sessionUuid, @Path("qrcode") String qrcode);

}
