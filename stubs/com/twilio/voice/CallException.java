// Stand-in for the Twilio Voice SDK (2.x API; no calling service here): a call failed to connect or dropped.
package com.twilio.voice;

public class CallException extends VoiceException {

    public CallException(int errorCode, String message) {
        super(errorCode, message);
    }
}
