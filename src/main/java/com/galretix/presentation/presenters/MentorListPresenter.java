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

/**
 * Loads one page of mentors or of users. Both go through the same observer.
 */
public class MentorListPresenter extends BasePresenter<IViewMentors> {

    private final MentorsService mMentorsService;

    public MentorListPresenter(IViewMentors view) {
        super(view);
        mMentorsService = new HeippaRetrofitApi().getMentorsService();
    }

    private final class MentorsObserver extends BaseObserver<Response<ArrayList<ProfileResponse>>, IViewMentors> {
        private MentorsObserver(IViewMentors view) {
            super(view);
        }

        @Override
        public void onNext(Response<ArrayList<ProfileResponse>> mentorsPageResponse) {
            super.onNext(mentorsPageResponse);
            // Any non-2xx reply other than 401 is shown as a list error.
            if (mentorsPageResponse.isSuccessful()) {
                // An empty or null body counts as "no results". Otherwise the list is shown with
                // its total.
                if (mentorsPageResponse.body() != null && mentorsPageResponse.body().size() > 0) {
                    getView().showMentors(mentorsPageResponse.body());
                    // The X-Total-Count header must be present and numeric; otherwise parseInt
                    // throws.
                    getView().totalItems(Integer.parseInt(mentorsPageResponse.headers().get("X-Total-Count")));
                } else {
                    getView().showEmpty();
                }
            } else if (mentorsPageResponse.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                getView().unauthorized();
            } else {
                getView().errorMentorsList();
            }
        }
    }

    /**
     * The paging, filter and sort arguments are passed to the service unchanged.
     */
    public void getMentors(int limit, int page, int sort, String organisationUuid, String topicId) {
        getView().setLoadingIndicator(true);
        mMentorsService.getAllMentors(limit, page, sort, organisationUuid, topicId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MentorsObserver(getView()));
    }

    public void getUsers(int limit, int page, int sort, String organisationUuid, String topicId) {
        getView().setLoadingIndicator(true);

        mMentorsService.getAllUsers(limit, page, sort, organisationUuid, topicId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MentorsObserver(getView()));
    }
}
