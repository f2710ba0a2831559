// Stand-in for the Twilio Voice SDK (2.x API; no calling service here): the outcome of
// Voice.register.
package com.twilio.voice;

public interface RegistrationListener {

    void onRegistered(String accessToken, String fcmToken);

    void onError(RegistrationException registrationException, String accessToken, String fcmToken);
}
