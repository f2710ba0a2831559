/*
 * Retrofit declarations for messaging: listing and reading threads, creating, updating and
 * deleting them, managing their members, sending messages, fetching call logs and registering a
 * device token. Each call returns an RxJava Observable, and the request runs when it is
 * subscribed. The endpoints fall into a /client/messaging group and an /api group with different
 * URL styles. Every path starts with a slash, so Retrofit resolves it against the host root and
 * drops any path in the base URL.
 */
package com.galretix.data.remote.services;

import com.galretix.data.local.wrapper.BodyWrapper;
import com.galretix.data.local.wrapper.CreateThreadWrapper;
import com.galretix.data.local.wrapper.SaveThreadWrapper;
import com.galretix.data.local.wrapper.SendMessageWrapper;
import com.galretix.data.local.wrapper.SendThreadMessageWrapper;
import com.galretix.data.local.wrapper.UserUuidsWrapper;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.CallLogsResponse;
import com.galretix.data.remote.responses.MessageResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.ThreadMessagesResponse;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.data.remote.responses.UnreadCountResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChatService {

    /*
     *   THREAD
     */
    @GET("/client/messaging/threads")
    Observable<ThreadsResponse> getThreads();

    /**
     * The {uuid} segment here receives a user uuid, unlike the other {uuid} calls in this
     * interface.
     */
    @GET("/client/messaging/threads/{uuid}")
    Observable<ThreadsResponse> getPrivateThread(@Path("uuid") String userUuid);

    @GET("/client/messaging/threads/{uuid}/messages")
    Observable<ThreadMessagesResponse> getThreadMessages(@Path("uuid") String uuid);

    @POST("/client/messaging/threads/{uuid}/read")
    Observable<UnreadCountResponse> markAllThreadMessagesAsRead(@Path("uuid") String uuid);

    @POST("/api/message/thread/new")
    Observable<MessageResponse> postThreadNew(@Body CreateThreadWrapper body);

    @PUT("/api/message/thread/{uuid}/update")
    Observable<MessageResponse> putThreadUpdate(@Path("uuid") String uuid, @Body SaveThreadWrapper body);

    @POST("/api/message/thread/{uuid}/message/new")
    Observable<BaseResponse> sendThreadMessage(@Path("uuid") String uuid, @Body SendThreadMessageWrapper body);

    @DELETE("/api/message/thread/{uuid}")
    Observable<BaseResponse> deleteThread(@Path("uuid") String uuid);

    /**
     * Wrapping the result in Response keeps the HTTP status and headers visible. Non-2xx codes
     * then arrive as values instead of as Observable errors.
     */
    @GET("/api/message/thread/{uuid}/users")
    Observable<Response<ArrayList<ProfileResponse>>> getThreadUsers(@Path("uuid") String uuid);

    @POST("/api/message/thread/{uuid}/users")
    Observable<BaseResponse> postThreadUsers(@Path("uuid") String uuid, @Body UserUuidsWrapper body);

    @HTTP(method = "DELETE", path = "/api/message/thread/{uuid}/users", hasBody = true)
    Observable<BaseResponse> deleteThreadUsers(@Path("uuid") String uuid,@Body UserUuidsWrapper body);

    @POST("/api/chat/message/send.json")
    Observable<MessageResponse> sendMessage(@Body SendMessageWrapper body);

    /**
     * Paged query, for example page 2 with limit 20 becomes ?_page=2&_limit=20, with the result
     * wrapped in Response.
     */
    @GET("/api/call/logs")
    Observable<Response<ArrayList<CallLogsResponse>>> getCallLog(@Query("_page") int page, @Query("_limit") int limit);

    @POST("/api/chat/token/update.json")
    Observable<BaseResponse> updateDeviceToken(@Body BodyWrapper body);


}
