// Stand-in for Firebase JobDispatcher (it needs Google Play services): what a running job is told.
package com.firebase.jobdispatcher;

public interface JobParameters {

    String getTag();

    Class<? extends JobService> getService();
}
