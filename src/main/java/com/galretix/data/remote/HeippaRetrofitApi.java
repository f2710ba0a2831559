/*
 * Builds one OkHttpClient and one Retrofit instance in the constructor and hands out service
 * proxies from them. An interceptor runs on every request and reads the apikey and user agent from
 * Hawk at call time, so values stored after construction still apply. Responses go to the scalars
 * converter first, then Gson, and service methods can return RxJava 2 types. The base URL comes
 * from resources through GalretixApplication.getContext(), so that context must exist before the
 * constructor runs.
 */
package com.galretix.data.remote;

import com.galretix.R;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.DutyService;
import com.galretix.data.remote.services.MentorsService;
import com.galretix.data.remote.services.OrganisationService;
import com.galretix.data.remote.services.ScheduleService;
import com.galretix.data.remote.services.SearchService;
import com.galretix.data.remote.services.UserService;
import com.galretix.utils.GalretixApplication;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the services of the API whose base URL the api_base_url setting names. Every request
 * carries the stored apikey and user agent.
 */
public class HeippaRetrofitApi {

    public static final String APIKEY_HEADER = "x-Galretix-Apikey";

    private final Retrofit retrofit;

    public HeippaRetrofitApi() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder builder = request.newBuilder();
                        String apikey = Hawk.get("galretix_user_apikey", null);
                        // A key the service method has already set wins: the stored key is added
                        // only when the request has none, and nothing is added when no key is
                        // stored.
                        if (apikey != null && request.header(APIKEY_HEADER) == null) {
                            builder.header(APIKEY_HEADER, apikey);
                        }
                        String userAgent = Hawk.get("galretix_user_agent", null);
                        if (userAgent != null) {
                            // builder.header replaces any User-Agent already on the request.
                            builder.header("User-Agent", userAgent);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        // Scalars is registered before Gson because Retrofit uses the first converter that accepts
        // a type, and Gson would otherwise also take plain String bodies.
        retrofit = new Retrofit.Builder()
                .baseUrl(GalretixApplication.getContext().getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Each getter calls retrofit.create again and returns a new proxy; every proxy shares the one
     * client and its interceptor.
     */
    public ChatService getChatService() {
        return retrofit.create(ChatService.class);
    }

    public DutyService getDutyService() {
        return retrofit.create(DutyService.class);
    }

    public MentorsService getMentorsService() {
        return retrofit.create(MentorsService.class);
    }

    public OrganisationService getOrganisationService() {
        return retrofit.create(OrganisationService.class);
    }

    public ScheduleService getScheduleService() {
        return retrofit.create(ScheduleService.class);
    }

    public SearchService getSearchService() {
        return retrofit.create(SearchService.class);
    }

    public UserService getUserService() {
        return retrofit.create(UserService.class);
    }
}
