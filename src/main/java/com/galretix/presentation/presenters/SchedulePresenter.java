/*
 * Loads schedule data from the remote schedule service and hands it to the schedule view. Each
 * public method turns the view's loading indicator on and runs its request on the RxJava io
 * scheduler. Results come back on the Android main thread to a private observer. That observer
 * passes the data to the view and turns the indicator off when the stream completes. Hawk storage
 * is initialised in the constructor so that the API key lookup in loadSchedule can read stored
 * values.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.EventResponse;
import com.galretix.data.remote.services.ScheduleService;
import com.galretix.presentation.Iview.IViewSchedule;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SchedulePresenter extends BasePresenter<IViewSchedule> {

    private final ScheduleService scheduleService = new HeippaRetrofitApi().getScheduleService();

    public SchedulePresenter(IViewSchedule view) {
        super(view);
        // Hawk must be built before loadSchedule calls Hawk.get, and it uses the view's context,
        // so getView() must already return a view with a context during construction.
        Hawk.init(getView().context()).build();
    }

    public void loadEventList() {
        getView().setLoadingIndicator(true);
        // safeSubscribe wraps the observer so that an exception thrown in one of its callbacks
        // ends the stream through onError rather than escaping the chain.
        scheduleService.getEventList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new EventListObserver(getView()));
    }

    /**
     * The API key is read from Hawk under "galretix_user_apikey" at call time, so the value stored
     * at that moment is the one sent.
     */
    public void loadSchedule(String eventUUID) {
        getView().setLoadingIndicator(true);
        scheduleService.getEvent(Hawk.get("galretix_user_apikey"), "YOUR_EVENT_ID", eventUUID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new ScheduleObserver(getView()));

    }

    /**
     * Shows a single event through showSchedule after the base onNext. The loading indicator is
     * cleared only in onComplete, and this class adds nothing for the error path.
     */
    private final class ScheduleObserver extends BaseObserver<EventResponse, IViewSchedule> {

        public ScheduleObserver(IViewSchedule view) {
            super(view);
        }

        @Override
        public void onNext(EventResponse eventResponse) {
            super.onNext(eventResponse);
            getView().showSchedule(eventResponse);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            getView().setLoadingIndicator(false);
        }
    }

    /**
     * Mirrors ScheduleObserver for the event list. The whole list is handed to showEventList in
     * one call, and the indicator is turned off on completion.
     */
    private final class EventListObserver extends BaseObserver<List<EventResponse>, IViewSchedule> {

        public EventListObserver(IViewSchedule view) {
            super(view);
        }

        @Override
        public void onNext(List<EventResponse> eventResponse) {
            super.onNext(eventResponse);
            getView().showEventList(eventResponse);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            getView().setLoadingIndicator(false);
        }
    }

}
