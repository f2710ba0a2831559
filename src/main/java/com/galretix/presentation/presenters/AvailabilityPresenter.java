/*
 * Starts or extends the user's active duty for a chosen span of time and records the result in
 * Hawk storage. setActiveDuty turns the span into an absolute end time. It then either changes the
 * end time of the duty whose id is stored under "active_duty_id" or starts a new duty.
 * DutyObserver gets the server reply on the main thread, saves the returned duty id and the end
 * timestamp, and tells the view. Once an id is stored, later calls take the change path instead of
 * starting another duty.
 */
package com.galretix.presentation.presenters;

import com.galretix.R;
import com.galretix.data.local.wrapper.BodyWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.CEEDutiesResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.services.DutyService;
import com.galretix.presentation.Iview.IViewAvailability;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.utils.DatesUtils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AvailabilityPresenter extends BasePresenter<IViewAvailability> {

    private final DutyService mService = new HeippaRetrofitApi().getDutyService();

    public AvailabilityPresenter(IViewAvailability view) {
        super(view);
        // Hawk must be initialised before setActiveDuty or DutyObserver read or write its keys.
        Hawk.init(view.context()).build();
    }


    public void setActiveDuty(long timeAvailable){

        // A zero span sends no request and only calls activeDutyEmpty; any other value, including
        // a negative one, goes to the server.
        if(timeAvailable == 0){
            getView().activeDutyEmpty();
            return ;
        }
        getView().setLoadingIndicator(true);
        // The span in milliseconds is added to the current time. For example, 3600000 gives an end
        // time one hour from now, formatted without a timezone shift.
        String dutyEndTime = DatesUtils.getTimeFromTimestampWithoutTimezoneDifference( System.currentTimeMillis() + timeAvailable);
        // Only the second field carries a value, the end time; the first and third are empty
        // strings.
        BodyWrapper body = new BodyWrapper("", dutyEndTime, "");
        // The presence of the key alone picks the path: change the stored duty's end time, or
        // start a new duty.
        if (Hawk.contains("active_duty_id")) {

            String id = Hawk.get("active_duty_id", "");
            mService.changeActiveDutyEndTime(id, body)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .safeSubscribe(new DutyObserver(getView(), System.currentTimeMillis() + timeAvailable));


        } else {

            mService.startActiveDuty(body)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .safeSubscribe(new DutyObserver(getView(), System.currentTimeMillis() + timeAvailable));

        }


    }


    private final class DutyObserver extends BaseObserver<CEEDutiesResponse, IViewAvailability> {

        /**
         * Absolute end time in epoch milliseconds, stored under "active_end_time" when the reply
         * succeeds.
         */
        private long mTime;

        private DutyObserver(IViewAvailability view, long time) {
            super(view);
            mTime = time;
        }

        @Override
        public void onNext(CEEDutiesResponse response) {

            if (response.isSuccess()) {
                // The id is written on every success, so after a start the next call takes the
                // change path.
                Hawk.put("active_duty_id", response.getDuty().getId());
                Hawk.put("active_end_time", mTime);
                getView().availabilityChanged();
            } else {
                getView().showRequestError(
                        ErrorType.UNEXPECTED,
                        getView().context().getString(R.string.error),
                        getView().context().getString(R.string.generic_error)
                );
            }
            // The base handling runs after the view update, on both the success and the error
            // branch.
            super.onNext(response);
        }
    }


}
