package com.galretix.presentation.presenters;

import com.google.firebase.iid.FirebaseInstanceId;
import com.galretix.data.local.wrapper.BodyWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.responses.LoginResponse;
import com.galretix.data.remote.responses.TwilioTokenResponse;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewLogin;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.presentation.observables.TwilioTokenObserver;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import timber.log.Timber;

/**
 * Drives both login flows. Each one chains login, then storing the session in Hawk, then
 * registering the device token, then fetching a Twilio token for TwilioTokenObserver. An error at
 * any step ends the chain and goes to that observer's onError.
 */
public class LoginPresenter extends BasePresenter<IViewLogin> {

    private static final String TAG = "LoginPresenter";

    private final UserService mUserService;
    private final ChatService mChatService;
    private final String mToken;

    public LoginPresenter(IViewLogin view) {
        super(view);
        mUserService = new HeippaRetrofitApi().getUserService();
        mChatService = new HeippaRetrofitApi().getChatService();
        // Read once per presenter. The same value is registered with the chat service and handed
        // to TwilioTokenObserver in both flows.
        mToken = FirebaseInstanceId.getInstance().getToken();
        // Hawk has to be initialised here, before authenticate or magicLogin read or write any
        // key.
        Hawk.init(getView().context())
                .build();

        Timber.tag(TAG);
    }

    public void authenticate(String pseudo) {
        // pseudo must not be null. Empty gives usernameError. Otherwise the length must be 2 to 25
        // inclusive: "A" (1) is rejected, a 25-character name is accepted.
        if (pseudo.isEmpty()) {
            getView().usernameError();
        } else if (pseudo.length() < 2 || pseudo.length() > 25) {
            getView().usernameCharacterError();
        } else {
            getView().setLoadingIndicator(true);
            // If no identifier is stored, a new random one is generated with the fixed prefix.
            // This method never writes it back, so each such call sends a different identifier.
            mUserService.accountLogin(
                    Hawk.get("galretix_pseudo_user_identifier", "com.galretix.newco.android." + UUID.randomUUID().toString()),
                    pseudo)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<LoginResponse>() {
                        @Override
                        public void accept(LoginResponse loginResponse) throws Exception {
                            // A missing user reports onLoginError, and the flatMap below ends the
                            // chain there.
                            if (loginResponse.getUser() != null) {
                                Hawk.put("galretix_user_apikey", loginResponse.getUser().getApikey());
                                Hawk.put("galretix_user_uuid", loginResponse.getUser().getUuid());
                                Hawk.put("galretix_user_username", loginResponse.getUser().getUsername());
                                Hawk.put("galretix_user_is_accepted", loginResponse.getUser().getAccepted());
                                // These flags are fixed for a pseudonymous login, not taken from
                                // the response.
                                Hawk.put("galretix_user_is_pseudo", true);
                                Hawk.put("galretix_user_is_mentor", false);
                                Hawk.put("galretix_user_is_admin", false);
                                Hawk.put("galretix_user_is_identified", false);
                            } else {
                                getView().onLoginError();
                            }
                        }
                    })
                    .flatMap(new Function<LoginResponse, Observable<BaseResponse>>() {
                        @Override
                        public Observable<BaseResponse> apply(LoginResponse loginResponse) throws Exception {
                            if (loginResponse.getUser() == null) return Observable.empty();
                            BodyWrapper bodyWrapper = new BodyWrapper(mToken);
                            return mChatService.updateDeviceToken(bodyWrapper)
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread());
                        }
                    })
                    .doOnNext(new Consumer<BaseResponse>() {
                        @Override
                        public void accept(BaseResponse baseResponse) throws Exception {
                            // A failed device-token registration removes the stored session, so
                            // the app is not left looking logged in.
                            if (baseResponse.isSuccess()) {
                                getView().onLoginSuccess();
                            } else {
                                Hawk.delete("galretix_user_apikey");
                                Hawk.delete("galretix_user_uuid");
                                Hawk.delete("galretix_user_username");
                                Hawk.delete("galretix_user_email");
                                Hawk.delete("galretix_user_is_mentor");
                                Hawk.delete("galretix_user_is_admin");
                                Hawk.delete("galretix_user_is_pseudo");
                                Hawk.delete("galretix_user_is_identified");

                                getView().onLoginError();
                            }
                        }
                    })
                    .flatMap(new Function<BaseResponse, Observable<TwilioTokenResponse>>() {
                        @Override
                        public Observable<TwilioTokenResponse> apply(BaseResponse baseResponse) throws Exception {
                            // The Twilio token is requested only after the device token was
                            // registered; a failure there has reported onLoginError already.
                            if (!baseResponse.isSuccess()) return Observable.empty();
                            return mUserService.getTwilioToken()
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread());
                        }
                    })
                    .safeSubscribe(new TwilioTokenObserver(getView(), mToken));
        }
    }

    /**
     * Same chain as authenticate, but the role flags come from the response and the pseudo flag is
     * false.
     */
    public void magicLogin(String magicToken) {
        getView().setLoadingIndicator(true);
        mUserService.magicLogin(magicToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse loginResponse) throws Exception {
                        if (loginResponse.getUser() != null) {
                            // The stored magic token is removed on success and on failure, so a
                            // later call does not reuse it.
                            Hawk.delete("magic_login_token");
                            Hawk.put("galretix_user_apikey", loginResponse.getUser().getApikey());
                            Hawk.put("galretix_user_uuid", loginResponse.getUser().getUuid());
                            Hawk.put("galretix_user_username", loginResponse.getUser().getUsername());
                            Hawk.put("galretix_user_is_accepted", loginResponse.getUser().getAccepted());
                            Hawk.put("galretix_user_is_pseudo", false);
                            Hawk.put("galretix_user_is_mentor", loginResponse.getUser().isMentor());
                            Hawk.put("galretix_user_is_identified", loginResponse.getUser().isIdentified());
                            Hawk.put("galretix_user_is_admin", loginResponse.getUser().isAdmin());
                        } else {
                            Hawk.delete("magic_login_token");
                            getView().onMagicLoginError();
                        }
                    }
                })
                .flatMap(new Function<LoginResponse, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> apply(LoginResponse loginResponse) throws Exception {
                        if (loginResponse.getUser() == null) return Observable.empty();
                        BodyWrapper bodyWrapper = new BodyWrapper(mToken);
                        return mChatService.updateDeviceToken(bodyWrapper)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .doOnNext(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        if (baseResponse.isSuccess()) {
                            getView().onMagicLoginSuccess();
                        } else {
                            Hawk.delete("galretix_user_apikey");
                            Hawk.delete("galretix_user_uuid");
                            Hawk.delete("galretix_user_username");
                            Hawk.delete("galretix_user_email");
                            Hawk.delete("galretix_user_is_mentor");
                            Hawk.delete("galretix_user_is_admin");
                            Hawk.delete("galretix_user_is_pseudo");
                            Hawk.delete("galretix_user_is_identified");
                            // The magic token is also removed if device-token registration fails.
                            Hawk.delete("magic_login_token");

                            getView().onMagicLoginError();
                        }
                    }
                })
                .flatMap(new Function<BaseResponse, Observable<TwilioTokenResponse>>(){
                    @Override
                    public Observable<TwilioTokenResponse> apply(BaseResponse baseResponse) throws Exception {
                        if (!baseResponse.isSuccess()) return Observable.empty();
                        return mUserService.getTwilioToken()
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .safeSubscribe(new TwilioTokenObserver(getView(), mToken));
    }
}
