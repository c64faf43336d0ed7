/*
 * Wraps one of two deferred actions as a Runnable, and the constructor used picks which one. Kind
 * 0 updates consent from a Bundle; kind 1 records a screen and then asks the service client to run
 * a follow-up task. Each constructor stores its time in timestamp, which run passes on to the
 * chosen action.
 */
package app.measure;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Runs either a consent update or a screen-tracking step, chosen by the constructor used.
 */
public final class ConsentTask implements Runnable {
  /**
   * The two constructors fill these crosswise. Kind 0 keeps the ConsentManager in payload and the
   * Bundle in target; kind 1 keeps the ScreenTracker in target and the ScreenInfo in payload.
   */
  public final Object payload,target;
  public final long timestamp;
  public final int kind;

  public ConsentTask(ConsentManager consentManager, Bundle bundle, long time) {
    kind = 0;
    this.payload = consentManager;
    this.target = bundle;
    this.timestamp = time;
  }

  public ConsentTask(ScreenTracker screenTracker, ScreenInfo screenInfo, long time) {
    kind = 1;
    this.target = screenTracker;
    this.payload = screenInfo;
    this.timestamp = time;
  }

  public final void run() {
    int kind = this.kind;
    long time = this.timestamp;
    Object targetObj = this.target;
    Object payloadObj = payload;
    switch (kind) {
      case 0:
        ConsentManager consentManager = (ConsentManager) payloadObj;
        Bundle bundle = (Bundle) targetObj;
        // The bundle's consent is applied only when the app metadata has an empty google app id;
        // otherwise it is logged and not applied.
        if (TextUtils.isEmpty(((z3) consentManager.scion).appMetadata().getGoogleAppId())) {
          consentManager.setConsent(bundle, 0, time);
          return;
        }
        LogChannel logger = (((z3) consentManager.scion).logger);
        z3.checkInitialized(logger);
        logger.infoLog.log("Using developer consent only; google app id found");
        return;
      default:
        ScreenTracker screenTracker = (ScreenTracker) targetObj;
        screenTracker.recordScreen((ScreenInfo) payloadObj, false, time);
        // pendingScreen is cleared only after recordScreen returns.
        screenTracker.pendingScreen = null;
        ServiceClient serviceClient = ((z3) screenTracker.scion).serviceClient();
        serviceClient.checkOnWorkerThread();
        serviceClient.checkInitialized();
        serviceClient.runOnService(new ServiceTask(4,serviceClient, null));
        return;
    }
  }
}
