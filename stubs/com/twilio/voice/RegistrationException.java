// Stand-in for the Twilio Voice SDK (2.x API; no calling service here): registering for incoming calls failed.
package com.twilio.voice;

public class RegistrationException extends VoiceException {

    public RegistrationException(int errorCode, String message) {
        super(errorCode, message);
    }
}
