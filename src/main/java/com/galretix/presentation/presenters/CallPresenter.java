/*
 * Drives a Voice SDK call screen for both outgoing and incoming calls. initCall stores the intent
 * and shows the caller. With microphone permission, it either uses a token already in the intent
 * or fetches one through GetTwilioTokenFromServerObserver, and setupTwilio then places the call or
 * registers for FCM pushes. The presenter is itself the call and registration listener, so its
 * callbacks update activeCall, activeCallInvite and the view. initCall must run before
 * configTwilio, setupTwilio or onRegistered, because they all read mIntent.
 */
package com.galretix.presentation.presenters;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.TwilioTokenResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.responses.error.RetrofitResponseHandler;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewCall;
import com.galretix.presentation.activities.PermissionsActivity;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.utils.PermissionUtils;
import com.galretix.utils.Utils;
import com.orhanobut.hawk.Hawk;
import com.twilio.voice.Call;
import com.twilio.voice.CallException;
import com.twilio.voice.CallInvite;
import com.twilio.voice.RegistrationException;
import com.twilio.voice.RegistrationListener;
import com.twilio.voice.Voice;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import timber.log.Timber;

public class CallPresenter extends BasePresenter<IViewCall> implements Call.Listener, RegistrationListener {

    private final UserService mUserService = new HeippaRetrofitApi().getUserService();
    private Call activeCall;
    private CallInvite activeCallInvite;
    /**
     * Parameters sent with an outgoing call; each outgoing setup overwrites the From and To keys.
     */
    private HashMap<String, String> twiMLParams = new HashMap<>();
    /**
     * Field initialisers run after super(view), so getView() already returns the view here.
     */
    private final PermissionUtils permissionChecker = new PermissionUtils(getView().context());
    private Intent mIntent;
    /**
     * FCM device token read once at construction and passed to Voice.register for incoming calls.
     */
    private final String mToken;

    public CallPresenter(IViewCall view) {
        super(view);
        Hawk.init(getView().context()).build();
        mToken = FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * Unlike initCall, this skips the permission check and any token in the intent, and fetches a
     * fresh token whenever "user_name" is present.
     */
    public void configTwilio(){
        if (mIntent.hasExtra("user_name")) {

            getTwilioToken();

        } else {
            getView().showEmpty();
        }
    }

    public void initCall(Intent intent){
        mIntent = intent;
        if (mIntent.hasExtra("user_name")) {
            getView().showCallerInfoOnScreen(Utils.getUserNameFromIdentifier(mIntent.getStringExtra("user_name")));

            // Without microphone permission, no token is fetched and no call starts; the view is
            // only told.
            if (permissionChecker.lacksPermissions(PermissionsActivity.MICROPHONE_PERMISSIONS)) {
                getView().doesNotHavePermission();
            } else {

                // A token already carried by the intent saves the network request.
                if (mIntent.hasExtra("twilio_token") && mIntent.getParcelableExtra("twilio_token") != null) {
                    setupTwilio(mIntent.getParcelableExtra("twilio_token"));
                } else {
                    getTwilioToken();
                }

            }
        } else {
            // An intent without "user_name" is handled as a declined call.
            declineCall();
        }
    }
    /**
     * Set as soon as an outgoing call is placed, and again on connect. endCall, a disconnect and a
     * failed connect clear it.
     */
    public boolean isOngoingCall() {
        return activeCall != null;
    }

    public void muteCall(boolean mute) {
        if (activeCall != null) {
            activeCall.mute(mute);
        }
    }

    private boolean isIncoming() {
        // Only the action "INCOMING_CALL" counts as incoming; a null intent or null action means
        // outgoing.
        return mIntent != null && mIntent.getAction() != null && mIntent.getAction().equals("INCOMING_CALL");
    }

    public void endCall() {
        if (activeCall != null) {
            activeCall.disconnect();
            // Cleared at once, so isOngoingCall returns false without waiting for onDisconnected.
            activeCall = null;
        }

        // callEnded runs even when no call was active.
        getView().callEnded();
    }

    public void declineCall() {
        if (activeCallInvite != null && getView().context() != null) {
            // Rejecting needs a context. If it is null, the invite is kept and only callEnded
            // runs.
            activeCallInvite.reject(getView().context());
            activeCallInvite = null;
        }
        getView().callEnded();
    }

    public void acceptCall() {
        Timber.e("accepting call ");
        if (activeCallInvite != null) {
            // Passing this as the listener routes onConnected, onDisconnected and onConnectFailure
            // here. callIsOngoing is shown at once, before the call connects.
            activeCallInvite.accept(getView().context(), this);
            getView().callIsOngoing();
        } else {
            // With no invite, for example before onRegistered has stored one, accepting ends the
            // call instead.
            endCall();
        }

    }


    private void getTwilioToken() {
        Timber.e("get twilio token");
        getView().setLoadingIndicator(true);
        mUserService.getTwilioToken()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new GetTwilioTokenFromServerObserver(getView()));
    }

    @Override
    public void onConnected(Call call) {
        Timber.e("connected");
        getView().setLoadingIndicator(false);
        // For an incoming call, this is the first point where activeCall is set; for an outgoing
        // call, it was already set when the call was placed.
        activeCall = call;
        getView().callIsOngoing();
    }

    @Override
    public void onDisconnected(Call call, CallException error) {
        activeCall = null;
        getView().setLoadingIndicator(false);
        if (error != null) {
            Timber.e("disconnected" + error.getMessage());
            // An error goes to the shared response handler; callEnded is called here only when the
            // error is null.
            new RetrofitResponseHandler().errorHandle(getView(), error);
        } else {
            getView().callEnded();
        }
    }

    @Override
    public void onConnectFailure(Call call, CallException error) {
        // Handled the same way as onDisconnected: the call reference is cleared and either the
        // error or callEnded reaches the view.
        activeCall = null;
        getView().setLoadingIndicator(false);
        if (error != null) {
            Timber.e("disconnected" + error.getMessage());
            new RetrofitResponseHandler().errorHandle(getView(), error);
        } else {
            getView().callEnded();
        }
    }

    @Override
    public void onRegistered(String accessToken, String fcmToken) {
        Timber.e("registered");
        getView().setLoadingIndicator(false);
        // The invite comes from the intent extra "INCOMING_CALL_INVITE", not from the
        // registration. If that extra is absent, it is null and acceptCall falls back to endCall.
        activeCallInvite = mIntent.getParcelableExtra("INCOMING_CALL_INVITE");
        getView().isIncomingCall();
    }

    @Override
    public void onError(RegistrationException error, String accessToken, String fcmToken) {
        Timber.e("onError");
        // Registration errors go through the same handler used for call errors.
        new RetrofitResponseHandler().errorHandle(getView(), error);
    }

    /**
     * An unsuccessful response shows the error and goes no further. Otherwise it stores the token
     * under "twilio_token". For outgoing calls, From is the identity from the token response and
     * To is the "user_name" extra. For incoming calls, it registers for FCM pushes with the device
     * token, and onRegistered follows.
     */
    private void setupTwilio(TwilioTokenResponse response) {
        if (!response.isSuccess()) {
            getView().showRequestError(ErrorType.UNEXPECTED, getView().context().getString(R.string.error), getView().context().getString(R.string.call_error));
            return;
        }
        String token = response.getToken();
        Hawk.put("twilio_token", token);
        String userName = mIntent.getStringExtra("user_name");
        Timber.e(userName);
        if (!isIncoming()) {
            twiMLParams.put("From", response.getIdentity());
            twiMLParams.put("To", userName);
            activeCall = Voice.call(getView().context(), token, twiMLParams, this);
        } else {
            Voice.register(getView().context(), token, Voice.RegistrationChannel.FCM, mToken, this);
        }
    }

    private class GetTwilioTokenFromServerObserver extends BaseObserver<TwilioTokenResponse, IViewCall> {

        GetTwilioTokenFromServerObserver(IViewCall view) {
            super(view);
        }

        @Override
        public void onNext(TwilioTokenResponse twilioTokenResponse) {
            super.onNext(twilioTokenResponse);
            // The base handling runs first; setupTwilio then checks isSuccess itself before using
            // the token.
            setupTwilio(twilioTokenResponse);
        }
    }
}
