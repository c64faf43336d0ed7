/*
 * Seeks remote playback forward when the action is 0 and backward for any other action, by a fixed
 * step. For live streams the target is clamped to the stream window from the controller's stream
 * position; other streams get position plus or minus the step with no clamp.
 */
package cast.controls;

import android.view.View;

import app.media.ClockSource;

/**Seeks forward (action 0) or back by a fixed step; live streams are clamped to the seekable window.*/
public final class SeekClickListener implements View.OnClickListener {
  public final MediaUiController controller;
  /**
   * Step size in milliseconds, 30 seconds.
   */
  public final long seekAmountMs = 30000;
  public final int action;
  public SeekClickListener(MediaUiController controller, int act) {
    super();
    this.action = act;
    this.controller = controller;
  }

  @Override
  public final void onClick(View view) {
    ClockSource cast;
    long end;
    switch(action) {
      case 0:
        cast = controller.getRemoteMediaClient();
        if (cast != null && cast.hasMediaSession()) {
          if (cast.isLiveStream()) {
            end = cast.getPosition() + seekAmountMs;
            StreamPosition streamPosition = controller.streamPosition;
            long maxOffset = streamPosition.getMaxOffset();
            // Example: position 100000, start 0, max offset 110000 gives target 130000, clamped to
            // 110000.
            end = Math.min(end, streamPosition.getStartTime() + maxOffset);
            cast.seek(end);
          } else {
            cast.seek(cast.getPosition() + seekAmountMs);
          }
        }
        break;
      default:
        cast = controller.getRemoteMediaClient();
        if (cast != null && cast.hasMediaSession()) {
          if (cast.isLiveStream()) {
            long target = cast.getPosition() - seekAmountMs;
            StreamPosition streamPosition = controller.streamPosition;
            end = streamPosition.getMinOffset();
            // Example: position 20000, start 0, min offset 5000 gives -10000, raised to 5000.
            end = Math.max(target, streamPosition.getStartTime() + end);
            cast.seek(end);
          } else {
            cast.seek(cast.getPosition() - seekAmountMs);
          }
        }
        break;
    }
    return;
  }
}
