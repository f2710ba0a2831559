// Stand-in for the Twilio Voice SDK (2.x API): an incoming call as a push message announces it
// (see Voice.handleMessage). Accepting connects a Call; a cancel message from the caller marks it
// CANCELED.
package com.twilio.voice;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class CallInvite implements Parcelable {

    public enum State {
        PENDING, ACCEPTED, REJECTED, CANCELED
    }

    private final String callSid;
    private final String from;
    private final String to;
    private State state;

    CallInvite(String callSid, String from, String to, State state) {
        this.callSid = callSid;
        this.from = from;
        this.to = to;
        this.state = state;
    }

    /**
     * This is package-private here, unlike the SDK, where the call sid is public.
     */
    String getCallSid() {
        return callSid;
    }

    void cancel() {
        if (state == State.PENDING) state = State.CANCELED;
    }

    public State getState() {
        return state;
    }

    public String getFrom() {
        return from;
    }

    /**
     * The context is ignored in this stub, whereas the SDK uses it to set up the call's audio.
     */
    public Call accept(Context context, Call.Listener listener) {
        Call call = new Call(listener);
        if (state == State.PENDING) {
            state = State.ACCEPTED;
            Voice.forget(this);
            call.connect(null);
        } else {
            call.connect(new CallException(31603, "The call invite is " + state.name().toLowerCase()));
        }
        return call;
    }

    /**
     * The context is ignored here, and nothing reaches the caller, whereas the SDK sends the
     * rejection to Twilio so the caller's call ends.
     */
    public void reject(Context context) {
        if (state == State.PENDING) {
            state = State.REJECTED;
            Voice.forget(this);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callSid);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(state.name());
    }

    public static final Creator<CallInvite> CREATOR = new Creator<CallInvite>() {
        @Override
        public CallInvite createFromParcel(Parcel in) {
            return new CallInvite(in.readString(), in.readString(), in.readString(), State.valueOf(in.readString()));
        }

        @Override
        public CallInvite[] newArray(int size) {
            return new CallInvite[size];
        }
    };
}
