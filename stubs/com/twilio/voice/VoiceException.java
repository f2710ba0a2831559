// Stand-in for the Twilio Voice SDK (2.x API): the calling service and its media need a device and
// Twilio's servers, neither of which is here. Base of the SDK's errors: a code and a message.
package com.twilio.voice;

public class VoiceException extends Exception {

    private final int errorCode;

    public VoiceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
