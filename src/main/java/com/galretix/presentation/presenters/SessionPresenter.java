/*
 * Sends session actions (favourite and reservation changes) and session lookups to the schedule
 * service, and reports the results to the session view. The action methods run on a new thread,
 * deliver on the main thread and share SessionActionObserver, which reports only failures.
 * getSession uses an inline observer instead. That observer shows the session, routes stream
 * errors to RetrofitResponseHandler and clears the loading indicator on completion. No state is
 * kept between calls beyond the service instance.
 */
package com.galretix.presentation.presenters;

import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.SessionResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.responses.error.RetrofitResponseHandler;
import com.galretix.data.remote.services.ScheduleService;
import com.galretix.presentation.Iview.IViewSession;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SessionPresenter extends BasePresenter<IViewSession> {
    private final ScheduleService mService = new HeippaRetrofitApi().getScheduleService();

    public SessionPresenter(IViewSession view) {
        super(view);
    }

    public void toggleSessionFavourite(boolean alreadySaved, String sessionId) {
        // The add request is only built here. A Retrofit observable sends nothing until it is
        // subscribed, so when alreadySaved is true the remove observable replaces it and only the
        // remove request goes out.
        Observable<BaseResponse> response = mService.addSessionFavourite(sessionId);

        if (alreadySaved) {
            response = mService.removeSessionFavourite(sessionId);
        }

        response.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new SessionActionObserver(getView()));
    }

    public void addSessionReservation(String uuid) {
        mService.addSessionReservation(uuid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new SessionActionObserver(getView()));
    }

    public void removeSessionReservation(String uuid) {
        mService.removeSessionReservation(uuid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new SessionActionObserver(getView()));
    }

    /**
     * The response is handled inline rather than through BaseObserver. Its errors are therefore
     * reported by RetrofitResponseHandler with this view.
     */
    public void getSession(String id) {
        mService.getSession(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new Observer<SessionResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull SessionResponse response) {
                        // A null response takes the same generic error path that
                        // SessionActionObserver uses for a failed action.
                        if (response != null) {
                            getView().showSession(response);
                        } else {
                            getView().showRequestError(ErrorType.UNEXPECTED,
                                    getView().context().getString(R.string.error),
                                    getView().context().getString(R.string.generic_error));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network and HTTP failures arrive here as a Throwable. The handler
                        // receives the view so it can report them there.
                        new RetrofitResponseHandler().errorHandle(getView(), e);
                    }

                    @Override
                    public void onComplete() {
                        // The indicator is cleared only on completion; onError does not touch it.
                        getView().setLoadingIndicator(false);
                    }
                });
    }

    /**
     * A successful action produces no view call. Only a response whose isSuccess() is false shows
     * an error, using the R.string.error and R.string.generic_error texts.
     */
    private final class SessionActionObserver extends BaseObserver<BaseResponse, IViewSession> {

        SessionActionObserver(IViewSession view) {
            super(view);
        }

        @Override
        public void onNext(BaseResponse response) {
            super.onNext(response);
            if (!response.isSuccess()) {
                getView().showRequestError(ErrorType.UNEXPECTED,
                        getView().context().getString(R.string.error),
                        getView().context().getString(R.string.generic_error));
            }
        }
    }
}
