/*
 * Retrofit calls for organizations: a paged, sorted list wrapped in Response so the HTTP status
 * stays visible, a single organization fetched by uuid, and a join request for that uuid that
 * returns an OrganizationResponse.
 */
package com.galretix.data.remote.services;

import com.galretix.data.remote.responses.OrganizationResponse;
import com.galretix.data.remote.responses.OrganizationsResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OrganisationService {

    @GET("/client/organization/list")
    Observable<Response<OrganizationsResponse>> getOrganizations(@Query("limit") int limit, @Query("page") int page, @Query("sort") int sort);

    @GET("/client/organization/{uuid}")
    Observable<OrganizationResponse> getOrganization(@Path("uuid") String uuid);

    @POST("/client/organization/{uuid}/join")
    Observable<OrganizationResponse> joinOrganization(@Path("uuid") String uuid);

}
