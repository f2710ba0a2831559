/*
 * Retrofit search calls: users by text on the shared user list endpoint, a mobile search across
 * result types, and topics by text. The first two send underscore-prefixed paging and search
 * parameters plus an include_users flag. Topic search uses plain parameter names and returns one
 * TopicListResponse.
 */
package com.galretix.data.remote.services;

import com.galretix.data.remote.responses.SearchResponse;
import com.galretix.data.remote.responses.TopicListResponse;
import com.galretix.data.remote.responses.UserResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchService {

    /**
     * A null includeUsers or search is left out of the query rather than sent.
     */
    @GET("/client/user/list/users")
    Observable<Response<ArrayList<UserResponse>>> searchUsers(
            @Query("_limit") int limit,
            @Query("_page") int page,
            @Query("_search") String search,
            @Query("include_users") Boolean includeUsers
    );

    @GET("/api/mobile/search")
    Observable<Response<ArrayList<SearchResponse>>> search(
            @Query("_limit") int limit,
            @Query("_page") int page,
            @Query("_search") String search,
            @Query("include_users") Boolean includeUsers
    );

    @GET("/client/topic/list")
    Observable<Response<TopicListResponse>> searchTopics(@Query("limit") int limit, @Query("page") int page, @Query("search") String search);
}
