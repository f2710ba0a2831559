package com.galretix.presentation.observables;

import com.galretix.data.remote.responses.TwilioTokenResponse;
import com.galretix.data.remote.responses.error.RetrofitResponseHandler;
import com.galretix.presentation.Iview.IViewLogin;
import com.galretix.presentation.Iview.IViewLoginMentor;
import com.galretix.presentation.Iview.IViewSettings;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BaseView;
import com.orhanobut.hawk.Hawk;
import com.twilio.voice.RegistrationException;
import com.twilio.voice.RegistrationListener;
import com.twilio.voice.Voice;

/**
 * Registers the access token from the response with Twilio Voice over FCM. The token given to the
 * constructor is the FCM registration token.
 */
public class TwilioTokenObserver extends BaseObserver<TwilioTokenResponse, BaseView> {

    private final String mToken;

    public TwilioTokenObserver(BaseView view, String token) {
        super(view);
        mToken = token;
    }

    @Override
    public void onNext(TwilioTokenResponse response) {
        super.onNext(response);
        // A failed response ends in setupVoiceClient(null), which does nothing. A stream error goes
        // to BaseObserver.onError, the shared handler, for the mentor and the nickname or magic
        // login, whose chains end after their own errors; the splash screen's link and code logins
        // have shown their own error already, or go on without stored credentials.
        if (response.isSuccess()) setupVoiceClient(response.getToken());
        else setupVoiceClient(null);
    }
    @Override
    public void onError(Throwable e) {
        if (getView() instanceof IViewLoginMentor || getView() instanceof IViewLogin) super.onError(e);
        else setupVoiceClient(null);
    }

    private void setupVoiceClient(final String voice_token) {
        // Registration runs only with a token. The token is saved to Hawk as twilio_token only
        // after registration succeeds.
        if (voice_token != null)
        Voice.register(getView().context(), voice_token, Voice.RegistrationChannel.FCM, mToken, new RegistrationListener() {
            @Override
            public void onRegistered(String accessToken, String fcmToken) {
                Hawk.put("twilio_token", voice_token);
                // The view type picks the success callback, with IViewLoginMentor checked before
                // IViewLogin and IViewSettings.
                if (getView() instanceof IViewLoginMentor) ((IViewLoginMentor) getView()).onMentorLoginSuccess();
                else if (getView() instanceof IViewLogin) ((IViewLogin) getView()).onTokenSuccess();
                else if (getView() instanceof IViewSettings) ((IViewSettings) getView()).logoutSuccessful();

            }

            @Override
            public void onError(RegistrationException error, String accessToken, String fcmToken) {
                // Registration failures go through the shared error handler together with the
                // view.
                new RetrofitResponseHandler().errorHandle(getView(), error);
            }
        });
    }
}
