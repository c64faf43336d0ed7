package app.measure;

import android.app.job.JobParameters;
import android.content.Intent;

/**
 * Callbacks from the measurement service logic to the component hosting it.
 */
public interface JobCallback {
  boolean stopSelfResult(int startId);

  void onStartService(Intent intent);

  void onStartJob(JobParameters params);
}
