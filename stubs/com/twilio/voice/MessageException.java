// Stand-in for the Twilio Voice SDK (2.x API; no calling service here): a push message is not a valid call message.
package com.twilio.voice;

public class MessageException extends VoiceException {

    public MessageException(int errorCode, String message) {
        super(errorCode, message);
    }
}
