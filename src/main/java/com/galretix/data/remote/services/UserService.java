/*
 * Retrofit calls for account and profile work: several login variants, login requests by email or
 * SMS, logout, reading and updating the own profile, other users' profiles, app content, event
 * logging, a call token and the unread message count. Four login methods post to the same
 * /client/account/login endpoint, each sending a different form field.
 */
package com.galretix.data.remote.services;

import com.galretix.data.local.wrapper.BodyWrapper;
import com.galretix.data.local.wrapper.SendEmailWrapper;
import com.galretix.data.local.wrapper.SendSmsWrapper;
import com.galretix.data.local.wrapper.UpdateProfileWrapper;
import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.data.remote.responses.AppResponse;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.LoginResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.TwilioTokenResponse;
import com.galretix.data.remote.responses.UnreadCountResponse;
import com.galretix.data.remote.responses.UpdateProfileResponse;
import com.galretix.data.remote.responses.UserResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface UserService {

    @GET("/api/user/profiles/{uuId}")
    Observable<ProfileResponse> getProfile(@Path("uuId") String uuId);

    @PUT("/api/user/hidden.json")
    Observable<ProfileResponse> hideProfile();

    @GET("/client/account/profile")
    Observable<AccountProfileResponse> getAccountProfile();

    /**
     * Both overloads post to the same path. Java picks one by the wrapper type, so the JSON body
     * differs with the wrapper passed.
     */
    @POST("/client/account/login/request")
    Observable<BaseResponse> accountLoginRequest(@Body SendEmailWrapper body);

    @POST("/client/account/login/request")
    Observable<BaseResponse> accountLoginRequest(@Body SendSmsWrapper body);

    @FormUrlEncoded
    @POST("/client/account/login")
    Observable<LoginResponse> accountLogin(@Field("pseudo_user_identifier") String token, @Field("username") String username);

    @FormUrlEncoded
    @POST("/client/account/login")
    Observable<LoginResponse> inviteTokenLogin(@Field("invitetoken") String token);

    @FormUrlEncoded
    @POST("/client/account/login")
    Observable<LoginResponse> loginCodeLogin(@Field("logincode") String token);

    @FormUrlEncoded
    @POST("/client/account/login")
    Observable<LoginResponse> loginTokenLogin(@Field("logintoken") String loginToken);

    @GET("/api/magiclogin/validates/{token}.json")
    Observable<LoginResponse> magicLogin(@Path("token") String token);

    @POST("/api/user/logins.json")
    Observable<LoginResponse> mentorLogin(@Body BodyWrapper body);

    @POST("/client/account/logout")
    Observable<String> logout();

    /**
     * The event is passed already serialized as a JSON string inside one form field, not as a JSON
     * body.
     */
    @FormUrlEncoded
    @POST("/api/events/add")
    Observable<BaseResponse> addEvent(@Field("event") String eventJson);

    @GET("/content/app/{app}")
    Observable<AppResponse> getAppContent(@Path("app") String app);

    @PUT("/client/account/profile")
    Observable<UpdateProfileResponse> updateUserProfile(@Body UpdateProfileWrapper body);

    @GET("/api/call/token.json")
    Observable<TwilioTokenResponse> getTwilioToken();

    @GET("/client/messaging/unread-count")
    Observable<UnreadCountResponse> getUnreadMessagesCount();

    /**
     * Returns the user wrapped in UserResponse under the "user" key, which is then read through
     * getUser.
     */
    @GET("/client/user/{uuid}")
    Observable<UserResponse> getUser(@Path("uuid") String uuid);
}
