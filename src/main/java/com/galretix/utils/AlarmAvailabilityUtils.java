package com.galretix.utils;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Trigger;
import com.galretix.data.services.AlarmJobService;
import com.orhanobut.hawk.Hawk;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Schedules AlarmJobService to end the active duty at the stored "active_end_time" (epoch millis),
 * and cancels it again when the duty or the session ends.
 */
public class AlarmAvailabilityUtils {

    private static final String JOB_TAG = "availability_end_duty";

    /**
     * An end time already passed runs the job at once. A later call replaces the earlier job.
     */
    public static void initialize(Context context) {
        Hawk.init(context).build();
        long endTime = Hawk.get("active_end_time", 0L);
        int seconds = (int) Math.max(0, TimeUnit.MILLISECONDS.toSeconds(endTime - System.currentTimeMillis()));
        Timber.e("duty ends in " + seconds + " s");

        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        Job job = dispatcher.newJobBuilder()
                .setService(AlarmJobService.class)
                .setTag(JOB_TAG)
                .setReplaceCurrent(true)
                .setTrigger(Trigger.executionWindow(seconds, seconds + 60))
                .build();
        dispatcher.schedule(job);
    }

    public static void cancelJobs(Context context) {
        new FirebaseJobDispatcher(new GooglePlayDriver(context)).cancel(JOB_TAG);
    }
}
