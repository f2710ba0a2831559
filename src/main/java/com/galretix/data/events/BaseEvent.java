/*
 * Event payload that carries either a call invite state, a message with its event type, or only a
 * type code; MESSAGE_RECEIVED, AVAILABILITY_ENDED and INCOMING_CALL are the type codes defined
 * here.
 */
package com.galretix.data.events;

import com.galretix.data.local.model.Message;
import com.twilio.voice.CallInvite;

public class BaseEvent {

    public static final int MESSAGE_RECEIVED = 10001;
    public static final int AVAILABILITY_ENDED = 10002;
    public static final int INCOMING_CALL = 10003;


    private CallInvite.State state;
    private int type;
    private Message message;

    /**
     * Call-state events get type 0, which matches none of the three constants above.
     */
    public BaseEvent(CallInvite.State state) {
        this.state = state;
        type = 0;
    }

    public BaseEvent(Message message, int type) {
        this.message = message;
        this.type = type;
    }

    public BaseEvent(int type) {
        this.type = type;
    }

    public CallInvite.State getState() {
        return state;
    }

    public Message getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }
}
