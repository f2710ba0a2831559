package com.galretix.data.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.CEEDutiesResponse;
import com.galretix.presentation.activities.AvailabilityActivity;
import com.galretix.utils.AlarmAvailabilityUtils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the server to end the duty whose id is stored under "active_duty_id", then clears the local
 * duty state and tells the user. The job stays running until the server answers; a failed request
 * is rescheduled.
 */
public class AlarmJobService extends JobService{

    @Override
    public boolean onStartJob(JobParameters job) {
        // Hawk has to be initialised before the Hawk.get below can read the stored duty id.
        Hawk.init(getApplicationContext()).build();

        HeippaRetrofitApi api = new HeippaRetrofitApi();
        // retry(1) resubscribes once after an error, so the request goes out at most twice;
        // results are delivered on the main thread.
        api.getDutyService().endDuty(Hawk.get("active_duty_id",""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1)
                .safeSubscribe(new Observer<CEEDutiesResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CEEDutiesResponse response) {
                        // The notification and local cleanup run only after the server answered;
                        // on error the stored duty stays and the job is tried again.
                        showEndDutyNotification();
                        deleteLocalDuty();

                        // update ui
                        EventBus.getDefault().post(new BaseEvent(BaseEvent.AVAILABILITY_ENDED));
                        jobFinished(job, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        jobFinished(job, true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return true;
    }

    /**
     * Removes the scheduled jobs and both stored duty keys together, so no part of the local duty
     * state is left behind.
     */
    private void deleteLocalDuty() {
        // delete the alarm
        AlarmAvailabilityUtils.cancelJobs(getApplicationContext());

        // delete active end_time
        Hawk.delete("active_end_time");

        // delete active duty id
        Hawk.delete("active_duty_id");
    }

    private void showEndDutyNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, AvailabilityActivity.class);
        // To prevent multiple instances of the same Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With FLAG_ONE_SHOT this pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        String notificationChannelId = "com.galretix.newco";
        // Android 8 and later show a notification only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(notificationChannelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), notificationChannelId)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(getString(R.string.availability_notification_title))
                .setContentText(getString(R.string.availability_notification_message))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setGroup(getString(R.string.app_name));
        // Fixed id 1002, so a newer end-of-duty notification replaces one that is still showing.
        notificationManager.notify(1002, notificationBuilder.build());
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
