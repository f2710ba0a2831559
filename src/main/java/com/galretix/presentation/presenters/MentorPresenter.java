package com.galretix.presentation.presenters;

import android.content.Intent;

import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.MentorsService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewMentor;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.presentation.observables.GetUserObserver;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Mentor profile screen: loading the user, favourites, endorsements and the private chat thread.
 */
public class MentorPresenter extends BasePresenter<IViewMentor> {

    private final MentorsService mentorsService;
    private final UserService authService;
    private final ChatService messagesService;

    public MentorPresenter(IViewMentor view) {
        super(view);
        HeippaRetrofitApi api = new HeippaRetrofitApi();
        mentorsService = api.getMentorsService();
        authService = api.getUserService();
        messagesService = new HeippaRetrofitApi().getChatService();
        Hawk.init(view.context())
                .build();
    }

    public void getMentor(Intent intent) {
        getView().setLoadingIndicator(true);
        // The extra must be present, non-null and non-empty. Otherwise the loading indicator is
        // hidden and the empty state is shown.
        if (intent.hasExtra("mentor_uuid") && intent.getStringExtra("mentor_uuid") != null && !intent.getStringExtra("mentor_uuid").isEmpty()) {
            String mentorUuid = intent.getStringExtra("mentor_uuid");

            authService.getUser(mentorUuid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .safeSubscribe(new GetUserObserver(getView()));
        } else {
            getView().setLoadingIndicator(false);
            getView().showEmpty();
        }
    }

    /**
     * isCurrentUserFav is the current state. true removes the favourite, false adds it.
     */
    public void addRemoveFromFavorite(boolean isCurrentUserFav, String mentorUuid) {
        Observable<BaseResponse> eventObservable = mentorsService.addFavorite(mentorUuid);
        if (isCurrentUserFav) {
            eventObservable = mentorsService.removeFavorite(mentorUuid);
        }
        eventObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new FavoriteActionObserver(getView(), isCurrentUserFav));
    }

    /**
     * shouldEndorse true adds the endorsement, false removes it. position is returned so the view
     * can update that item.
     */
    public void endorseRemove(Boolean shouldEndorse, String endorserUuid, String endorsementId, int position) {
        Observable<BaseResponse> endorsement = mentorsService.removeEndorsement(endorserUuid, endorsementId);
        if (shouldEndorse)
            endorsement = mentorsService.addEndorsement(endorserUuid, endorsementId);

        endorsement
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new EndorsementObserver(getView(), shouldEndorse, position));
    }
    public void getPrivateThread(String mentorUuid) {

        messagesService.getPrivateThread(mentorUuid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new PrivateThreadObserver(getView()));

    }

    private class PrivateThreadObserver extends BaseObserver<ThreadsResponse, IViewMentor> {

        public PrivateThreadObserver(IViewMentor view) {
            super(view);
        }

        @Override
        public void onNext(ThreadsResponse threadsResponse) {
            super.onNext(threadsResponse);
            // Only the first thread of the response is used. No threads shows the empty state.
            if (threadsResponse != null && threadsResponse.getThreads().size() > 0) {
                getView().showPrivateThread(threadsResponse.getThreads().get(0));
            } else {
                getView().showEmpty();
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // The loading indicator is hidden on completion, not in onNext.
            getView().setLoadingIndicator(false);
        }
    }

    private class EventObserver extends BaseObserver<BaseResponse, IViewMentor> {
        EventObserver(IViewMentor view) {
            super(view);
        }

        @Override
        public void onNext(BaseResponse baseResponse) {
            super.onNext(baseResponse);
        }
    }

    private final class EndorsementObserver extends BaseObserver<BaseResponse, IViewMentor> {

        private final boolean shouldEndorse;
        private final int position;

        EndorsementObserver(IViewMentor view, boolean shouldEndorse, int position) {
            super(view);
            this.shouldEndorse = shouldEndorse;
            this.position = position;
        }

        @Override
        public void onNext(BaseResponse endorseResponse) {
            super.onNext(endorseResponse);
            if (endorseResponse.isSuccess()) {
                // The server message is passed through with the action and the list position.
                getView().endorsedOrRemoved(endorseResponse.getMessage(), shouldEndorse, position);
            } else {
                getView().showRequestError(ErrorType.UNEXPECTED,
                        getView().context().getString(R.string.error),
                        getView().context().getString(R.string.generic_error));
            }
        }
    }

    private final class FavoriteActionObserver extends BaseObserver<BaseResponse, IViewMentor> {
        private final boolean mIsFavored;

        FavoriteActionObserver(IViewMentor view, boolean isFavored) {
            super(view);
            mIsFavored = isFavored;
        }

        @Override
        public void onNext(BaseResponse baseResponse) {
            super.onNext(baseResponse);
            if (baseResponse.isSuccess()) {
                // On success the view gets the flipped state, e.g. a favourite that was removed
                // reports false.
                getView().isUserFav(!mIsFavored);
            } else {
                getView().showRequestError(ErrorType.UNEXPECTED,
                        getView().context().getString(R.string.error),
                        getView().context().getString(R.string.generic_error));
            }
        }
    }
}
