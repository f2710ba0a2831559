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
