// Stand-in for Firebase JobDispatcher's Google Play driver (Google Play services are not here):
// it keeps the scheduled jobs of this process on the main looper and, when a job's window opens,
// creates its JobService and starts the job, as Google Play services would.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class GooglePlayDriver {

    private static final Map<String, Runnable> scheduled = new HashMap<>();
    private static Handler handler;

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }

    private static synchronized Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    int schedule(final Job job) {
        synchronized (scheduled) {
            if (scheduled.containsKey(job.getTag())) {
                if (!job.shouldReplaceCurrent()) return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
                cancel(job.getTag());
            }
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (scheduled) {
                    scheduled.remove(job.getTag());
                }
                try {
                    job.getService().newInstance().run(context, job);
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException("Cannot create " + job.getService(), e);
                }
            }
        };
        synchronized (scheduled) {
            scheduled.put(job.getTag(), run);
        }
        // The delay uses only the window start, in seconds, and the window end is never read,
        // whereas Google Play services may start the job at any time within the window.
        long delay = ((JobTrigger.ExecutionWindowTrigger) job.getTrigger()).getWindowStart() * 1000L;
        handler().postAtTime(run, SystemClock.uptimeMillis() + delay);
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    int cancel(String tag) {
        synchronized (scheduled) {
            Runnable run = scheduled.remove(tag);
            if (run != null) handler().removeCallbacks(run);
        }
        return 0;
    }

    int cancelAll() {
        synchronized (scheduled) {
            for (Runnable run : scheduled.values()) handler().removeCallbacks(run);
            scheduled.clear();
        }
        return 0;
    }
}
