/*
 * Backs a recipients screen: it searches users, looks up the private thread with one user, lists a
 * thread's members and posts a new member list, each through a remote service. Small BaseObserver
 * subclasses handle replies from search, the private-thread lookup and the member list. On the
 * main thread, each chooses between showing content, showEmpty and an error callback. Posting
 * members uses an inline observer that reports only success.
 */
package com.galretix.presentation.presenters;

import com.galretix.R;
import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.wrapper.UserUuidsWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.SearchResponse;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.SearchService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewThreadRecipients;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import retrofit2.Response;

import timber.log.Timber;

public class ThreadRecipientsPresenter extends BasePresenter<IViewThreadRecipients> {

    private final MessagesRepository mMessagesRepo = new MessagesRepository();
    private final MessagesThreadsRepository mThreadsRepo = new MessagesThreadsRepository();
    private final ChatService messagesService = new HeippaRetrofitApi().getChatService();
    private final UserService mAuthService = new HeippaRetrofitApi().getUserService();
    private final SearchService searchService = new HeippaRetrofitApi().getSearchService();

    public ThreadRecipientsPresenter(IViewThreadRecipients view) {
        super(view);
    }

    /**
     * The first two search arguments are fixed at 100 and 1. The boolean resource
     * show_identified_users is read on every call and passed through unchanged.
     */
    public void search(String query){
        searchService.search(100, 1, query, getView().context().getResources().getBoolean(R.bool.show_identified_users))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new SearchObserver(getView()));
    }


    /**
     * A 2xx reply with at least one result shows suggestions, and a 2xx reply with a null or empty
     * body shows the empty state. Any other status shows the generic error with
     * ErrorType.UNEXPECTED and texts read from string resources.
     */
    private class SearchObserver extends BaseObserver<Response<ArrayList<SearchResponse>>, IViewThreadRecipients> {

        SearchObserver(IViewThreadRecipients view) {
            super(view);
        }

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
                getView().showRequestError(ErrorType.UNEXPECTED, getView().context().getString(R.string.error), getView().context().getString(R.string.generic_error));
            }
        }
    }

    /**
     * Asks the chat service for the private thread with userUuid; PrivateThreadObserver decides
     * what the view shows.
     */
    public void getPrivateThread(String userUuid) {
        messagesService.getPrivateThread(userUuid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new PrivateThreadObserver(getView()));
    }

    public void getThreadMembers(String threadUuid) {
        messagesService.getThreadUsers(threadUuid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new ThreadUsersObserver(getView()));
    }

    /**
     * Wraps the uuid array in UserUuidsWrapper and posts it for the thread. The view hears only of
     * success, through updateSuccess; an unsuccessful reply or an error, which is only logged,
     * leaves it without a callback.
     */
    public void postThreadMembers(String threadUuid, String[] uuids) {

        UserUuidsWrapper userUuidsWrapper = new UserUuidsWrapper(uuids);

        messagesService.postThreadUsers(threadUuid, userUuidsWrapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if(baseResponse.isSuccess()){
                            getView().updateSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A 2xx reply with members calls showMentors, a 2xx reply with a null or empty body calls
     * showEmpty, and 401 calls unauthorized. Any other status gets no callback from this class.
     */
    private final class ThreadUsersObserver extends BaseObserver<Response<ArrayList<ProfileResponse>>, IViewThreadRecipients> {


        ThreadUsersObserver(IViewThreadRecipients view) {
            super(view);
        }

        @Override
        public void onNext(Response<ArrayList<ProfileResponse>> response) {
            super.onNext(response);
            if (response.isSuccessful()) {
                if (response.body() != null && response.body().size() > 0) {
                    getView().showMentors(response.body());
                } else
                    getView().showEmpty();
            } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                getView().unauthorized();
            }
        }
    }

    /**
     * Only the first entry of getThreads() is shown, so with several threads the rest are ignored,
     * and a null response goes to showEmpty. The loading indicator is turned off in onComplete
     * after BaseObserver's handling.
     */
    private class PrivateThreadObserver extends BaseObserver<ThreadsResponse, IViewThreadRecipients> {

        public PrivateThreadObserver(IViewThreadRecipients view) {
            super(view);
        }

        @Override
        public void onNext(ThreadsResponse threadsResponse) {
            super.onNext(threadsResponse);
            if (threadsResponse != null && threadsResponse.getThreads().size() > 0) {
                getView().showPrivateThread(threadsResponse.getThreads().get(0));
            } else {
                getView().showEmpty();
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            getView().setLoadingIndicator(false);
        }
    }

}
