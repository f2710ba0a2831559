/*
 * Loads one page of the user's call log from the chat service and sends the outcome to the view.
 * getCallLogs shows the loading indicator and runs the request off the main thread.
 * CallLogsObserver reads the Retrofit response on the main thread and picks one of four view
 * calls: the logs, an empty state, unauthorized, or a general error.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.CallLogsResponse;
import com.galretix.data.remote.services.ChatService;
import com.galretix.presentation.Iview.IViewCallLogs;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import retrofit2.Response;

public class CallLogsPresenter extends BasePresenter<IViewCallLogs> {

    private final ChatService mService;

    public CallLogsPresenter(IViewCallLogs view) {

        super(view);
        mService = new HeippaRetrofitApi().getChatService();

    }

    /**
     * page and size go to the service unchanged.
     */
    public void getCallLogs(int page, int size) {
        getView().setLoadingIndicator(true);
        mService.getCallLog(page, size)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new CallLogsObserver(getView()));
    }

    private class CallLogsObserver extends BaseObserver<Response<ArrayList<CallLogsResponse>>, IViewCallLogs> {

        CallLogsObserver(IViewCallLogs view) {
            super(view);
        }

        @Override
        public void onNext(@io.reactivex.annotations.NonNull Response<ArrayList<CallLogsResponse>> response) {
            // The base handling runs first, before any of the view calls below.
            super.onNext(response);
            if (response.isSuccessful()) {
                // A null body and an empty list both count as empty; for example, a 200 reply with
                // [] calls showEmpty.
                if (response.body() != null && response.body().size() > 0) {
                    getView().showLogs(response.body());
                }else {
                    getView().showEmpty();
                }
            } else {
                // Only 401 gets its own handling; any other non-2xx code, such as 500, calls
                // errorLogs.
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    getView().unauthorized();
                }else {
                    getView().errorLogs();
                }
            }
        }
    }
}
