/*
 * Logs a mentor in and prepares the session in one Rx chain. loginAttempt checks the input and
 * posts the credentials. On each login response it resets the role flags in Hawk, stores the
 * user's uuid, API key and username, and clears the local message threads and messages. It then
 * sends the FCM device token to the chat service and, after that reply, requests a voice token.
 * TwilioTokenObserver receives the final result together with the device token.
 */
package com.galretix.presentation.presenters;

import com.google.firebase.iid.FirebaseInstanceId;
import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.specification.AllMessagesSpecification;
import com.galretix.data.local.specification.AllThreadsSpecification;
import com.galretix.data.local.wrapper.BodyWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.LoginResponse;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewLoginMentor;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.presentation.observables.TwilioTokenObserver;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class LoginMentorPresenter extends BasePresenter<IViewLoginMentor> {

    private static final String TAG = "LoginMentorPresenter";
    private final UserService mUserService;
    private final ChatService mChatService;
    private final String mToken;

    public LoginMentorPresenter(IViewLoginMentor view) {

        super(view);
        mUserService = new HeippaRetrofitApi().getUserService();
        mChatService = new HeippaRetrofitApi().getChatService();
        Hawk.init(view.context()).build();
        Timber.tag(TAG);
        // FCM token read once at construction; it is sent with updateDeviceToken and handed to
        // TwilioTokenObserver.
        mToken = FirebaseInstanceId.getInstance().getToken();
    }

    public void loginAttempt(String userName, String password) {

        // The username is checked first, so when both fields are empty only userNameError shows.
        if (userName.isEmpty()) {
            getView().userNameError();
            return;
        }
        if (password.isEmpty()) {
            getView().passwordError();
            return;
        }

        getView().setLoadingIndicator(true);

        // The two-argument BodyWrapper carries the username and password.
        mUserService.mentorLogin(new BodyWrapper(userName, password))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse loginResponse) throws Exception {
                        // All four flags are reset to false first, so values from an earlier login
                        // never carry over; admin and pseudo are never set to true here.
                        Hawk.put("galretix_user_is_mentor", false);
                        Hawk.put("galretix_user_is_admin", false);
                        Hawk.put("galretix_user_is_identified", false);
                        Hawk.put("galretix_user_is_pseudo", false);

                        if (loginResponse.getUser().getRoles() != null
                                && (loginResponse.getUser().getRoles().size() > 0)) {
                            // The mentor role wins. With both ROLE_MENTOR and ROLE_IDENTIFIED,
                            // only the mentor flag is set, and null or empty roles leave every
                            // flag false.
                            if (loginResponse.getUser().getRoles().contains("ROLE_MENTOR")) {
                                Hawk.put("galretix_user_is_mentor", true);
                            } else if (loginResponse.getUser().getRoles().contains("ROLE_IDENTIFIED")) {
                                Hawk.put("galretix_user_is_identified", true);
                            }
                        }

                        Hawk.put("galretix_user_uuid", loginResponse.getUser().getUuid());
                        // LaunchScreenPresenter treats any stored value under this key as logged
                        // in.
                        Hawk.put("galretix_user_apikey", loginResponse.getUser().getApikey());
                        Hawk.put("galretix_user_username", loginResponse.getUser().getUsername());
                        Hawk.delete("galretix_user_email");

                        // The local message data is removed on every login response, before the
                        // device token is sent.
                        deleteMessages();
                    }
                }).flatMap(new Function<LoginResponse, Observable<BaseResponse>>() {
            @Override
            public Observable<BaseResponse> apply(LoginResponse loginResponse) throws Exception {
                // The one-argument BodyWrapper carries only the FCM device token.
                BodyWrapper token = new BodyWrapper(mToken);
                return mChatService.updateDeviceToken(token)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }).flatMap(baseResponse -> mUserService.getTwilioToken()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())).safeSubscribe(new TwilioTokenObserver(getView(), mToken));

    }

    /**
     * Removes whatever the all-threads and all-messages specifications select from the two local
     * repositories.
     */
    private void deleteMessages() {
        new MessagesThreadsRepository().remove(new AllThreadsSpecification());
        new MessagesRepository().remove(new AllMessagesSpecification());
    }
}
