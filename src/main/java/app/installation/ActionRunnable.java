/*
 * Packs one call and its arguments so it can be passed around as a Runnable. run picks the call by
 * action: 0 and 1 pass target and backoff to two static FirebaseInstallations methods, and any
 * other value to an EventDispatcher static method, so target must match that type.
 */
package app.installation;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.firebase.installations.FirebaseInstallations;

public final class ActionRunnable implements Runnable {
  public final int action;
  public final Object target;
  public final boolean backoff;

  public ActionRunnable(int dispatcher, Object dispatcherArg, boolean runNow) {
    this.action = dispatcher;
    this.target = dispatcherArg;
    this.backoff = runNow;
  }

  @Override
  public void run() {
    int action = this.action;
    boolean backoff = this.backoff;
    Object target = this.target;

    switch (action) {
      case 0:
        FirebaseInstallations.c((FirebaseInstallations) target, backoff);
        break;
      case 1:
        FirebaseInstallations.d((FirebaseInstallations) target, backoff);
        break;
      default:
        AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) target, backoff);
        break;
    }
  }
}
