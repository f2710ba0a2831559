/*
 * Lists the members of a chat thread and removes single members through the chat service, showing
 * the results in the mentors view. getThreadMembers runs on a new thread and hands the raw
 * Retrofit response to ThreadUsersObserver on the main thread. removeUser sends a delete for one
 * user. When a response arrives, it calls getThreadMembers again so the view can show the reloaded
 * list. No state is shared between calls other than the services.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.wrapper.UserUuidsWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewMentors;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import retrofit2.Response;

import timber.log.Timber;

public class ThreadMembersPresenter extends BasePresenter<IViewMentors> {

    private final MessagesRepository mMessagesRepo = new MessagesRepository();
    private final MessagesThreadsRepository mThreadsRepo = new MessagesThreadsRepository();
    private final ChatService messagesService = new HeippaRetrofitApi().getChatService();
    private final UserService mAuthService = new HeippaRetrofitApi().getUserService();

    public ThreadMembersPresenter(IViewMentors view) {
        super(view);
    }

    public void getThreadMembers(String tuuid) {
        messagesService.getThreadUsers(tuuid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new ThreadUsersObserver(getView()));
    }

    public void removeUser(String tuuid, String userid) {
        // The wrapper takes an array of ids, so the single id is placed in a one-element array.
        UserUuidsWrapper uuids = new UserUuidsWrapper(new String[]{userid});

        messagesService.deleteThreadUsers(tuuid, uuids)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse response) {

                        // The list is reloaded on any response, whether or not the delete reported
                        // success. A stream error skips the reload and is only logged.
                        getThreadMembers(tuuid);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Timber.d(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private final class ThreadUsersObserver extends BaseObserver<Response<ArrayList<ProfileResponse>>, IViewMentors> {

        ThreadUsersObserver(IViewMentors view) {
            super(view);
        }

        /**
         * A 2xx response with a non-empty list shows the members, and a 2xx response with a null
         * or empty body shows the empty state. A 401 calls unauthorized. Any other status, such as
         * 404 or 500, leads to no view call from this method.
         */
        @Override
        public void onNext(Response<ArrayList<ProfileResponse>> response) {
            super.onNext(response);
            if (response.isSuccessful()) {
                if (response.body() != null && response.body().size() > 0) {
                    getView().showMentors(response.body());
                } else {
                    getView().showEmpty();
                }
            } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                getView().unauthorized();
            }
        }
    }
}
