// Stand-in for the Twilio Voice SDK (2.x API): Twilio's servers and the media engine are not here.
// It keeps the pending call invites as the SDK does on the device, checks what it is given, and
// answers through the listeners on the main thread.
package com.twilio.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Voice {

    public enum RegistrationChannel {
        FCM, GCM
    }

    private static final Map<String, CallInvite> pendingInvites = new HashMap<>();

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static synchronized void forget(CallInvite invite) {
        pendingInvites.remove(invite.getCallSid());
    }

    /** Registers this device (its push token) for the incoming calls of the access token's identity. */
    public static void register(Context context, final String accessToken, RegistrationChannel channel,
                                final String registrationToken, final RegistrationListener listener) {
        final RegistrationException error = empty(accessToken) ? new RegistrationException(20101, "Invalid access token")
                : empty(registrationToken) ? new RegistrationException(31301, "Registration failed: no " + channel + " token")
                : null;
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) listener.onError(error, accessToken, registrationToken);
                else listener.onRegistered(accessToken, registrationToken);
            }
        });
    }

    /** Places an outgoing call; params are handed to the TwiML application (From, To). */
    public static Call call(Context context, String accessToken, Map<String, String> params, Call.Listener listener) {
        Call call = new Call(listener);
        call.connect(empty(accessToken) ? new CallException(20101, "Invalid access token") : null);
        return call;
    }

    /**
     * Reads a Twilio push message: "twilio.voice.call" announces a new invite, "twilio.voice.cancel"
     * cancels the invite of the same call sid. Returns false for a message that is not Twilio's.
     */
    public static boolean handleMessage(Context context, Map<String, String> data, MessageListener listener) {
        String type = data.get("twi_message_type");
        String callSid = data.get("twi_call_sid");
        String from = data.get("twi_from");
        if (empty(callSid) || empty(from) || !("twilio.voice.call".equals(type) || "twilio.voice.cancel".equals(type))) {
            listener.onError(new MessageException(31600, "Not a valid Twilio call message"));
            return false;
        }
        CallInvite invite;
        synchronized (Voice.class) {
            if ("twilio.voice.call".equals(type)) {
                invite = new CallInvite(callSid, from, data.get("twi_to"), CallInvite.State.PENDING);
                pendingInvites.put(callSid, invite);
            } else {
                invite = pendingInvites.remove(callSid);
                if (invite == null) invite = new CallInvite(callSid, from, data.get("twi_to"), CallInvite.State.CANCELED);
                invite.cancel();
            }
        }
        listener.onCallInvite(invite);
        return true;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
