// Stand-in for Firebase JobDispatcher (it needs Google Play services): the service a job runs in.
// The dispatcher (GooglePlayDriver here) creates it on the application context and starts the job.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    /**
     * Ends a job whose onStartJob returned true. One that needs a reschedule runs again after the
     * default retry strategy's first backoff, 30 s, unless a job with its tag is scheduled by then.
     */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        if (needsReschedule) {
            new FirebaseJobDispatcher(new GooglePlayDriver(this)).schedule(new Job.Builder().setService(job.getService())
                    .setTag(job.getTag()).setTrigger(Trigger.executionWindow(30, 30)).build());
        }
    }

    void run(Context context, JobParameters job) {
        attachBaseContext(context.getApplicationContext());
        onCreate();
        onStartJob(job);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
