/*
 * Sends user feedback as a multipart form POST to a ticket URL taken from string resources, using
 * OkHttp directly instead of a Retrofit service. sendFeedback checks the message, fills in a
 * default name, builds the form and enqueues the request. The OkHttp callbacks move back to the
 * main thread to hide the loading indicator and report success or failure to the view.
 */
package com.galretix.presentation.presenters;

import com.google.firebase.iid.FirebaseInstanceId;
import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewFeedback;
import com.galretix.presentation.base.BasePresenter;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class FeedbackPresenter extends BasePresenter<IViewFeedback> {

    private static final String TAG = "FeedbackPresenter";
    private final UserService mUserService;
    private final ChatService mChatService;
    private final String mToken;

    public FeedbackPresenter(IViewFeedback view) {

        super(view);
        mUserService = new HeippaRetrofitApi().getUserService();
        mChatService = new HeippaRetrofitApi().getChatService();
        Hawk.init(view.context()).build();
        Timber.tag(TAG);
        mToken = FirebaseInstanceId.getInstance().getToken();
    }

    public void sendFeedback(String message, String name, String email) {
        // An empty message stops before any request. The name is only defaulted, and the email is
        // not checked, so an empty email is sent as is.
        if (message.isEmpty()) {
            getView().feedbackError();
            return;
        }
        if (name.isEmpty()) {
            // An empty name becomes the app name followed by " Android user".
            name = getView().context().getString(R.string.app_name) + " Android user";
        }

        // The whole message goes into the subject after a prefix, and no separate body field is
        // sent. For example, "Crash on login" becomes "<app_name> (Android): Crash on login".
        String subject = getView().context().getString(R.string.app_name) + " (Android): " + message;

        getView().setLoadingIndicator(true);
        // A new client is built for each send.
        OkHttpClient client = new OkHttpClient();

        // Every part is a text form field; the client's email and name come from the arguments and
        // the project id from resources.
        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("api_group", "YOUR_API_GROUP")
                .addFormDataPart("api_secret", "YOUR_API_SECRET")
                .addFormDataPart("client_email", email)
                .addFormDataPart("client_name", name)
                .addFormDataPart("project_id", getView().context().getString(R.string.feedback_teamleader_project_id))
                .addFormDataPart("subject", subject)
                .build();

        // The URL and project id are read from the context when the request is built, so the
        // view's context must be available when sendFeedback runs.
        Request request = new Request.Builder()
                .url(getView().context().getString(R.string.feedback_ticket_url))
                .post(formBody)
                .build();

        // OkHttp delivers these callbacks on its own worker thread, so the view is updated on the
        // main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        // The indicator is hidden before the error is shown.
                        getView().setLoadingIndicator(false);
                        getView().onSendFeedbackError();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Only a transport failure reaches onFailure. Every HTTP response, whatever its
                // status, ends here, and only a 2xx one counts as sent. Reading the body to a
                // string consumes and closes it, and the text is not used.
                response.body().string();
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        // The indicator is hidden on both outcomes before the result is reported.
                        getView().setLoadingIndicator(false);
                        if (response.isSuccessful()) {
                            getView().onSendFeedbackSuccess();
                        } else {
                            getView().onSendFeedbackError();
                        }
                    }
                });
            }
        });
    }
}
