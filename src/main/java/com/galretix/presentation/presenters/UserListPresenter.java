/*
 * Loads a page of users from the mentors service with the given filters and passes the reply to
 * the IViewUsers view, along with the total count read from a response header.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.UsersResponse;
import com.galretix.data.remote.services.MentorsService;
import com.galretix.presentation.Iview.IViewUsers;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;

import retrofit2.Response;

public class UserListPresenter extends BasePresenter<IViewUsers> {

    private final MentorsService mMentorsService = new HeippaRetrofitApi().getMentorsService();

    public UserListPresenter(IViewUsers iViewUsers) {
        super(iViewUsers);
    }

    public void getUsers(int limit, int page, int sort, String organisationUuid, String topicUuid, String roles) {
        // The indicator is turned on before the request starts.
        getView().setLoadingIndicator(true);

        mMentorsService.getUsers(limit, page, sort, organisationUuid, topicUuid, roles)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new UsersObserver(getView()));
    }

    private final class UsersObserver extends BaseObserver<Response<UsersResponse>, IViewUsers> {

        private UsersObserver(IViewUsers view) {
            super(view);
        }

        @Override
        public void onNext(Response<UsersResponse> usersResponse) {
            super.onNext(usersResponse);
            // A 2xx reply with a body shows the users and the total, and a null body shows the
            // empty state. A 401 calls unauthorized, and every other status calls errorUsersList.
            if (usersResponse.isSuccessful()) {
                if (usersResponse.body() != null) {
                    getView().showUsers(usersResponse.body());
                    // The X-Total-Count header is parsed as a decimal integer, so a value of "42"
                    // reports 42 items in all, however many this page holds.
                    getView().totalItems(Integer.parseInt(usersResponse.headers().get("X-Total-Count")));
                } else {
                    getView().showEmpty();
                }
            } else if (usersResponse.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                getView().unauthorized();
            } else {
                getView().errorUsersList();
            }
        }
    }
}
