/*
 * Fetches pages of mentor profiles, either recommended or favorite, and passes them to a
 * mentor-list view. Each public method shows the loading indicator and runs its request on a new
 * thread, with the result on the main thread. Both observers treat the Retrofit response the same
 * way. They show the list together with the total from the "X-Total-Count" header, or an empty
 * state, an unauthorized state for 401, or a general list error.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.services.MentorsService;
import com.galretix.presentation.Iview.IViewMentors;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import retrofit2.Response;

public class FavoritesPresenter extends BasePresenter<IViewMentors> {

    private static final String TAG = FavoritesPresenter.class.getSimpleName();

    private final MentorsService mMentorsService = new HeippaRetrofitApi().getMentorsService();

    public FavoritesPresenter(IViewMentors listView) {
        super(listView);
    }

    /**
     * Only a page number is sent; the page size is left to the server.
     */
    public void getRecommendations(int page){
        getView().setLoadingIndicator(true);
        mMentorsService.getRecommendations(page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new RecommendationsObserver(getView()));
    }


    /**
     * The parameters are page then limit, while the service takes limit then page. Callers must pass
     * the page first.
     */
    public void getFavorites(int page, int limit) {
        getView().setLoadingIndicator(true);
        // The arguments are swapped to match the service order; getFavorites(2, 20) calls the
        // service with (20, 2).
        mMentorsService.getFavorites(limit, page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new FavoritesObserver(getView()));
    }

    /**
     * Handles a page of favorites; the body is the page's profiles and the header carries the
     * overall count.
     */
    private final class FavoritesObserver extends BaseObserver<Response<ArrayList<ProfileResponse>>, IViewMentors> {


        FavoritesObserver(IViewMentors view) {
            super(view);
        }

        @Override
        public void onNext(@io.reactivex.annotations.NonNull Response<ArrayList<ProfileResponse>> response) {
            super.onNext(response);
            if (response.isSuccessful()) {
                if (response.body() != null && response.body().size() > 0) {
                    getView().showMentors(response.body());
                    // The header is parsed as a decimal int, so "42" gives totalItems(42). A
                    // missing header yields null, and Integer.parseInt throws
                    // NumberFormatException on null or non-numeric text.
                    getView().totalItems(Integer.parseInt(response.headers().get("X-Total-Count")));
                } else {
                    // A null body and an empty list both lead here.
                    getView().showEmpty();
                }
            } else {
                // Only 401 is told apart; every other non-2xx code calls errorMentorsList.
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    getView().unauthorized();
                } else {
                    getView().errorMentorsList();
                }
            }
        }
    }


    /**
     * Handles recommendation pages with the same branches and header parsing as FavoritesObserver.
     */
    private final class RecommendationsObserver extends BaseObserver<Response<ArrayList<ProfileResponse>>, IViewMentors> {


        RecommendationsObserver(IViewMentors view) {
            super(view);
        }

        @Override
        public void onNext(@io.reactivex.annotations.NonNull Response<ArrayList<ProfileResponse>> response) {
            super.onNext(response);
            if (response.isSuccessful()) {
                if (response.body() != null && response.body().size() > 0) {
                    getView().showMentors(response.body());
                    // The same "X-Total-Count" rule applies here: the header must hold a decimal
                    // number whenever the list is non-empty.
                    getView().totalItems(Integer.parseInt(response.headers().get("X-Total-Count")));
                } else {
                    getView().showEmpty();
                }
            } else {
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    getView().unauthorized();
                } else {
                    getView().errorMentorsList();
                }
            }
        }
    }

}
