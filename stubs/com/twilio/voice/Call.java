// Stand-in for the Twilio Voice SDK (2.x API): no calling service or audio runs here, so a call
// connects when its access token is there and reports every change to its listener on the main
// thread, as the SDK does.
package com.twilio.voice;

public class Call {

    public interface Listener {
        void onConnectFailure(Call call, CallException callException);

        void onConnected(Call call);

        void onDisconnected(Call call, CallException callException);
    }

    public enum State {
        CONNECTING, CONNECTED, DISCONNECTED
    }

    private final Listener listener;
    private State state = State.CONNECTING;
    private boolean muted;

    Call(Listener listener) {
        this.listener = listener;
    }

    /** Connects, or fails with the error given. */
    void connect(final CallException failure) {
        Voice.post(new Runnable() {
            @Override
            public void run() {
                if (state != State.CONNECTING) return;
                if (failure != null) {
                    state = State.DISCONNECTED;
                    listener.onConnectFailure(Call.this, failure);
                } else {
                    state = State.CONNECTED;
                    listener.onConnected(Call.this);
                }
            }
        });
    }

    public void mute(boolean mute) {
        muted = mute;
    }

    public void disconnect() {
        if (state == State.DISCONNECTED) return;
        state = State.DISCONNECTED;
        Voice.post(new Runnable() {
            @Override
            public void run() {
                listener.onDisconnected(Call.this, null);
            }
        });
    }
}
