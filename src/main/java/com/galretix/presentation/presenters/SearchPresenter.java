/*
 * Sends a paged search query to the remote search service and shows the outcome in the search
 * view. search turns the loading indicator on, runs the request on a new thread and delivers the
 * raw Retrofit response on the main thread. SearchObserver then picks one of three view outcomes
 * from the HTTP status and the body.
 */
package com.galretix.presentation.presenters;

import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.SearchResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.services.SearchService;
import com.galretix.presentation.Iview.IViewSearch;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Response;

public class SearchPresenter extends BasePresenter<IViewSearch> {
    private final SearchService mService = new HeippaRetrofitApi().getSearchService();

    public SearchPresenter(IViewSearch view) {
        super(view);
    }

    /**
     * The service takes limit before page, the reverse of this method's parameter order.
     */
    public void search(int page, int limit, String query) {
        getView().setLoadingIndicator(true);
        // The fourth argument is read from the boolean resource show_identified_users on every
        // call, so it follows the app's resource configuration rather than a value from the
        // caller.
        mService.search(limit, page, query, getView().context().getResources().getBoolean(R.bool.show_identified_users))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new SearchObserver(getView()));
    }

    private class SearchObserver extends BaseObserver<Response<ArrayList<SearchResponse>>, IViewSearch> {

        SearchObserver(IViewSearch view) {
            super(view);
        }

        /**
         * A 2xx response with a non-empty list shows suggestions, and a 2xx response with a null
         * or empty body shows the empty state. Any other status shows the generic error strings.
         * For example, 200 with [] calls showEmpty and 500 calls showRequestError.
         */
        @Override
        public void onNext(Response<ArrayList<SearchResponse>> response) {
            super.onNext(response);
            if (response.isSuccessful()) {
                if (response.body() != null && response.body().size() > 0) {
                    getView().showSearchSuggestions(response.body());
                } else {
                    getView().showEmpty();
                }
            } else {
                getView().showRequestError(ErrorType.UNEXPECTED,
                        getView().context().getString(R.string.error),
                        getView().context().getString(R.string.generic_error));
            }
        }
    }
}
