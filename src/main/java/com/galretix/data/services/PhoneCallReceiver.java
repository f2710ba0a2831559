/*
 * Turns phone broadcasts into an INCOMING_CALL BaseEvent on EventBus. Outgoing and incoming calls
 * post the same event, so listeners cannot tell them apart.
 */
package com.galretix.data.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.galretix.data.events.BaseEvent;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Posts an event when an outgoing call starts or the phone state is no longer idle.
 */

public class PhoneCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Timber.e("call happening");
        if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")){
            EventBus.getDefault().post(new BaseEvent(BaseEvent.INCOMING_CALL));
        }else{
            // Any action other than NEW_OUTGOING_CALL is read as a phone-state broadcast. If the
            // "state" extra is missing, nothing is posted.
            String state = intent.getExtras().getString("state");
            if (state != null) {
                // Both the ringing and the off-hook states pass this check.
                if (!state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.INCOMING_CALL));
                }
            }
        }
    }
}
