/*
 * Each push is logged and then routed by the keys in its data map. A push with "twi_account_sid"
 * goes to the voice SDK, whose invite callback fetches a voice token and then opens CallActivity.
 * Any other push becomes a notification built from "_body" and "_title". Thread and chat pushes
 * also go through handleIncomingMessage. onCreate prepares Hawk storage and the notification
 * manager before any message arrives. Screens learn about calls and messages through BaseEvents on
 * EventBus, not through direct references.
 */
package com.galretix.data.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.local.model.Message;
import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.TwilioTokenResponse;
import com.galretix.presentation.activities.CallActivity;
import com.galretix.presentation.activities.MainActivity;
import com.galretix.presentation.activities.ThreadActivity;
import com.orhanobut.hawk.Hawk;
import com.twilio.voice.CallInvite;
import com.twilio.voice.MessageException;
import com.twilio.voice.MessageListener;
import com.twilio.voice.Voice;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Routes incoming push messages by their data keys: call invites go to the voice SDK, and thread
 * messages, 1:1 chat messages (stored locally) and all other messages become a notification.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Used by Timber.tag in onCreate.
     */
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    public static final int NOTIFICATION_CALL = 1000;
    /**
     * NOTIFICATION_MESSAGE is the request code of the PendingIntent built in getMainIntent.
     */
    public static final int NOTIFICATION_MESSAGE = 1001;
    /**
     * Assigned in onCreate from the system service.
     */
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        Timber.tag(TAG);
        super.onCreate();
        // Hawk storage is initialised once, when the service is created, before any message
        // handling can read from it.
        Hawk.init(getApplicationContext()).build();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        // The whole data map is written to the log, including any message body and title.
        Timber.e("Bundle data: " + remoteMessage.getData());
        Timber.e("From: " + remoteMessage.getFrom());

        // receive message for twilio call
        if (remoteMessage.getData().get("twi_account_sid") != null) {
            // Voice.handleMessage parses the voice payload. A valid invite comes back through
            // onCallInvite; a payload it cannot handle comes back through onError, which only
            // logs.
            Voice.handleMessage(this, remoteMessage.getData(), new MessageListener() {
                @Override
                public void onCallInvite(CallInvite callInvite) {
                    // Network work for the invite is moved off this callback inside
                    // handleIncomingCall.
                    handleIncomingCall(callInvite);
                }

                @Override
                public void onError(MessageException messageException) {
                    Timber.e("message "+messageException.getMessage());
                    Timber.e("message "+messageException.getCause());
                }
            });


            //receive message for thread, or a 1:1 chat message from the person "_from"
        } else if(remoteMessage.getData().get("_thread_uuid") != null || remoteMessage.getData().get("_from") != null){
            // Thread and chat pushes get the same notification as the fallback branch. They then
            // also update the badge, the local store and EventBus.
            showIncomingNotification(remoteMessage.getData().get("_body"),
                    remoteMessage.getData().get("_title"));
            handleIncomingMessage(remoteMessage.getData());
        }
        else{
            // Fallback for every other push: if "_body" or "_title" is missing, the notification
            // text is null.
            showIncomingNotification(remoteMessage.getData().get("_body"),
                    remoteMessage.getData().get("_title"));
        }

    }


    /**
     * Sets the launcher badge only when "_badge" is present, and posts the event in every case. A
     * 1:1 chat message (no "_thread_uuid") is stored as received from "_from", of the kind "_type".
     */
    private void handleIncomingMessage(Map<String, String> data) {
        String threadUuid = data.get("_thread_uuid");
        String message = data.get("_body");
        String title = data.get("_title");
        // "_type" is parsed as an int only for chat messages, which are the ones without
        // "_thread_uuid". A non-numeric value then throws.
        String type = data.get("_type");

        if(data.get("_badge") != null){
            // "_badge" must be a decimal string. For example, "3" sets the launcher count to 3,
            // while "x" throws NumberFormatException before anything is stored or posted.
            showBadge(Integer.parseInt(data.get("_badge")));
        }

        // the push notification is received when we are in ThreadActivity. We need to show the message on screen
        MessagesRepository repo = new MessagesRepository();
        // Thread messages are not stored here, and the event posted for them carries no message.
        if (threadUuid == null) {
            // Example: {_from:"u1", _body:"hi", _type:"0"} becomes a downstream message from u1 of
            // type 0, stamped with the current time and marked as not read by this user.
            Message received = new Message(message, data.get("_from"), Message.TYPE_DOWNSTREAM, Integer.parseInt(type),
                    System.currentTimeMillis(), null, Message.STATUS_NOT_READ_BY_ME);
            // The message is inserted before the event is posted, so a listener that reads the
            // repository on the event already finds it.
            repo.insert(received);
            EventBus.getDefault().post(new BaseEvent(received, BaseEvent.MESSAGE_RECEIVED));
        } else {
            EventBus.getDefault().post(new BaseEvent(BaseEvent.MESSAGE_RECEIVED));
        }
    }


    private void showBadge(int count) {
        // ShortcutBadger sets the count on the launcher icon where the launcher supports badges.
        ShortcutBadger.applyCount(getApplicationContext(), count);
    }

    private void showIncomingNotification(String messageBody, String title) {
        // Looked up locally on each call rather than taken from the cached field.
        NotificationManager notificationManager = (NotificationManager)
                getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        String appName = getString(R.string.app_name);
        // AlarmJobService uses the same channel id for its duty-end notification, so both
        // notifications share one channel.
        String notificationChannelId = "com.galretix.newco"; // has to be unique ID
        // Notification channels are only supported on Android O+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset its importance, so doing
            // this on every message is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel(notificationChannelId, appName, NotificationManager.IMPORTANCE_HIGH));
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), notificationChannelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messageBody))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(getMainIntent())
                .setGroup(getString(R.string.app_name));
        // The id is fixed at 1, so each new message notification replaces the previous one instead
        // of stacking.
        notificationManager.notify(1, notificationBuilder.build());
    }

    private PendingIntent getMainIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Intent threadActivityIntent = new Intent(this, ThreadActivity.class);
        threadActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Building the intent can also open a screen at once. MainActivity starts if "isActive" is
        // true; otherwise ThreadActivity starts if "threadActivityIsActive" is true. Both
        // preferences default to true, so with neither one stored, MainActivity opens.
        if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isActive",true)){
            startActivity(intent);
        }else if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("threadActivityIsActive",true))
            {
            startActivity(threadActivityIntent);
        }

        // The tap target is MainActivity whichever activity was started above. FLAG_ONE_SHOT lets
        // the PendingIntent fire only once.
        return PendingIntent.getActivity(this, NOTIFICATION_MESSAGE, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * A voice token is fetched before the call screen is shown, and the invite is handed to
     * CallActivity along with that token. When the request fails, the invite goes without a token
     * and the call screen asks for one itself.
     */
    private void handleIncomingCall(CallInvite callInvite) {

        /*Pass all the information to the CallActivity*/
        HeippaRetrofitApi api = new HeippaRetrofitApi();
        // The token request runs on a new thread, and its result is delivered on the main thread,
        // where the activity is started.
        api.getUserService().getTwilioToken()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new Observer<TwilioTokenResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TwilioTokenResponse tokenResponse) {

                        // Only an invite that is still pending opens the call screen. If it was
                        // cancelled before the token arrived, only the state event is posted.
                        if (callInvite.getState() == CallInvite.State.PENDING) {
                            // Strips the client prefix from the caller id; for example,
                            // "client:user42" becomes "user42".
                            String userName = callInvite.getFrom().replace("client:", "");

                            Intent intent = new Intent(MyFirebaseMessagingService.this.getApplicationContext(), CallActivity.class);
                            intent.setAction("INCOMING_CALL");
                            intent.putExtra("user_name", userName);
                            // This is null when onNext is reached from onError.
                            intent.putExtra("twilio_token", tokenResponse);
                            intent.putExtra("INCOMING_CALL_INVITE", callInvite);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            MyFirebaseMessagingService.this.startActivity(intent);
                        }

                        // Posted for every invite state, not only for pending ones.
                        EventBus.getDefault().post(new BaseEvent(callInvite.getState()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reuses the success path with a null token, so the intent carries a null
                        // "twilio_token" extra.
                        onNext(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
