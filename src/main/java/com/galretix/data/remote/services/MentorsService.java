/*
 * Retrofit calls for browsing people and acting on them: recommendations, filtered user lists,
 * favourites, topic endorsements and a profile picture upload. Three list calls hit the same
 * /client/user/list/users endpoint. getAllUsers and getAllMentors use underscore-prefixed
 * parameter names, while getUsers uses plain names and a different result type.
 */
package com.galretix.data.remote.services;

import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.FileUploadResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.UsersResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MentorsService {

    @GET("/api/match/my/recommendations.json")
    Observable<Response<ArrayList<ProfileResponse>>> getRecommendations(@Query("_page") int page);

    /**
     * Sends the same request as getAllMentors. A null organization_id or topic_id is left out of
     * the query by Retrofit, so a filter that isn't wanted can be passed as null.
     */
    @GET("/client/user/list/users")
    Observable<Response<ArrayList<ProfileResponse>>> getAllUsers(@Query("_limit") int limit, @Query("_page") int page, @Query("_sort") int sort, @Query("organization_id") String organization_id, @Query("topic_id") String topic_id);

    @GET("/client/user/list/users")
    Observable<Response<ArrayList<ProfileResponse>>> getAllMentors(@Query("_limit") int limit, @Query("_page") int page, @Query("_sort") int sort, @Query("organization_id") String organization_id, @Query("topic_id") String topic_id);

    /**
     * Filters by organization and topic uuid and adds a roles parameter; any null filter is
     * omitted from the query.
     */
    @GET("/client/user/list/users")
    Observable<Response<UsersResponse>> getUsers(@Query("limit") int limit, @Query("page") int page, @Query("sort") int sort, @Query("organization_uuid") String organizationUuid, @Query("topic_uuid") String topicUuid, @Query("roles") String roles);

    @POST("/api/favourite/adds/{uuid}.json")
    Observable<BaseResponse> addFavorite(@Path("uuid") String uuid);

    @DELETE("/api/favourite/{uuid}.json")
    Observable<BaseResponse> removeFavorite(@Path("uuid") String uuid);

    @GET("/api/favourite/all.json")
    Observable<Response<ArrayList<ProfileResponse>>> getFavorites(@Query("_limit") int limit, @Query("_page") int page);

    /**
     * An endorsement is added with POST and removed with DELETE on the same path, built from the
     * user uuid and the topic uuid.
     */
    @POST("/client/user/{userUuid}/topic/{topicUuid}/endorsement")
    Observable<BaseResponse> addEndorsement(@Path("userUuid") String userUuid, @Path("topicUuid") String topicUuid);

    @DELETE("/client/user/{userUuid}/topic/{topicUuid}/endorsement")
    Observable<BaseResponse> removeEndorsement(@Path("userUuid") String userUuid, @Path("topicUuid") String topicUuid);

    @Multipart
    @POST("/api/mentors/uploads.json")
    Observable<FileUploadResponse> uploadProfilePic(@Part MultipartBody.Part file);

}
