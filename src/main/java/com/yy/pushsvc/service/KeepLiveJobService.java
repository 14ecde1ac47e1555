/*
 * Scheduled job that, on each run, initializes EventReporter with the application context and
 * reports an ExecuteJobScheduler event, logging any exception instead of propagating it.
 */
package com.yy.pushsvc.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import com.yy.pushsvc.request.EventReporter;
import com.yy.pushsvc.util.PushLogger;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class KeepLiveJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        try{
            PushLogger.getInstance().log("KeepLiveJobService.onStartJob upload to Hiido");
            EventReporter.getInstance().init(getApplicationContext());
            EventReporter.getInstance().reportEvent(0, "ExecuteJobScheduler", "");
        }
        catch (Exception e) {
            PushLogger.getInstance().log("KeepLiveJobService.onStartJob exception:"+e);
        }

        // Returning false tells the scheduler the work is already done, so no jobFinished call
        // follows; onStopJob also declines rescheduling.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
