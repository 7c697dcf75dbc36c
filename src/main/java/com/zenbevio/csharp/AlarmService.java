package com.zenbevio.csharp;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

/**
 * The job Notification.openNotice schedules on Android 8 and up: the job id is the tag. When it
 * runs it posts the notification as NoticeReceiver does for that tag, and reschedules the same way.
 */
public class AlarmService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Intent intent = new Intent(this, NoticeReceiver.class);
        intent.putExtra("tag", params.getJobId());
        intent.putExtra("content", params.getExtras().getString("content"));
        intent.putExtra("btnText", params.getExtras().getString("btnText"));
        new NoticeReceiver().onReceive(this, intent);
        // The notice is posted synchronously above, so false tells JobScheduler the job is already
        // finished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False: a job the system stops is not retried.
        return false;
    }
}
