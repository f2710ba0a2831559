// Stand-in for the Twilio Voice SDK (2.x API; no calling service here): the outcome of
// Voice.handleMessage.
package com.twilio.voice;

public interface MessageListener {

    void onCallInvite(CallInvite callInvite);

    void onError(MessageException messageException);
}
