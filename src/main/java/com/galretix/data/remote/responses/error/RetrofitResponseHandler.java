/*
 * Turns a failed request's Throwable into a reaction on a BaseView: it logs the error, hides the
 * loading indicator, then calls one view method by error kind. HTTP 401 calls unauthorized(). HTTP
 * 403 shows an UNAUTHORIZED error with the code in the title. Other HTTP codes and unrecognised
 * throwables show UNEXPECTED with the exception message. Unknown-host and socket failures show a
 * NETWORK error.
 */
package com.galretix.data.remote.responses.error;

import com.galretix.R;
import com.galretix.presentation.base.BaseView;

import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

import timber.log.Timber;

public class RetrofitResponseHandler {

    public static final String TAG = RetrofitResponseHandler.class.getSimpleName();

    public RetrofitResponseHandler() {
        // Timber.tag applies only to the next log call, so this tags at most one message logged
        // afterwards.
        Timber.tag(TAG);
    }

    public void errorHandle(BaseView view, Throwable t) {
        Timber.e(t.getMessage());
        if (view != null) {
            try {
                // Nothing is shown when the view has no context, because every message text is
                // read from string resources through it.
                if (null != view.context()) {
                    view.setLoadingIndicator(false);

                    if (t instanceof HttpException) {
                        if (((HttpException) t).code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            view.unauthorized();
                        } else if (((HttpException) t).code() == HttpURLConnection.HTTP_FORBIDDEN) {
                            view.showRequestError(ErrorType.UNAUTHORIZED,
                                    String.format(view.context().getString(R.string.error_code_title), ((HttpException) t).code()),
                                    view.context().getString(R.string.invalid_credentials));
                        } else {
                            view.showRequestError(ErrorType.UNEXPECTED, view.context().getString(R.string.error), t.getMessage());
                        }
                    } else if (t instanceof UnknownHostException || t instanceof SocketException) {
                        view.showRequestError(ErrorType.NETWORK, view.context().getString(R.string.error), 
                                view.context().getString(R.string.message_error_network));
                    } else {
                        view.showRequestError(ErrorType.UNEXPECTED, view.context().getString(R.string.error), t.getMessage());
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while updating the view is logged and dropped, so a failing
                // view callback does not escape errorHandle.
                Timber.e(e.getMessage());

            }
        }

    }
}
