/*
 * Routes clicks on media control views to remote playback of the current cast session, with the
 * action index fixed at construction choosing the behaviour: 0 toggles device mute, 1 toggles
 * playback, 2 and 3 step the queue forward and back, and any other value opens the track chooser
 * dialog. Every branch except mute fetches the remote media client from the shared controller and
 * does nothing unless it reports a media session.
 */
package cast.controls;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.cast.ConnectedDevice;

import app.cast2.CastContext;
import app.cast2.CastSession;

import java.io.IOException;

import app.media.ClockSource;
import app.media.TracksChooserDialog;

import app.util.Preconditions;

/**Click listener for the media controls; the action index picks the control it drives.*/
public final class ControlClickListener implements View.OnClickListener {
  public final MediaUiController controller;
  public final int action;

  public ControlClickListener(MediaUiController controller, int action) {
    this.action = action;
    this.controller = controller;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0:
        // Actions 0 and 1 cast the clicked view to ImageView, so attaching them to any other view
        // type throws ClassCastException.
        view = (ImageView) view;
        CastContext cast =
            CastContext.getSharedInstance(controller.activity.getApplicationContext());
        CastSession castSession = cast.getSessionManager().getCurrentCastSession();
        if (castSession != null && castSession.isConnected()) {
          try {
            Preconditions.checkMainThread(
                "Must be called from the main thread.");
            ConnectedDevice connectedDevice = castSession.device;
            // The device's muted flag is read only while the device is connected; otherwise it
            // stays false, so the toggle below mutes (device null gives setMute(true), device
            // muted gives setMute(false)).
            boolean isDeviceMuted = false;
            if (connectedDevice != null && connectedDevice.isConnected()) {
              Preconditions.checkState(connectedDevice.isConnected(),
                      "Not connected to device");
              isDeviceMuted = connectedDevice.muted;
            }
            boolean isMuted = !isDeviceMuted;
            castSession.setMute(isMuted);
            // On success this break leaves the switch directly; the break after the catch is
            // reached only on failure or with no connected session.
            break;
          } catch (IOException | IllegalArgumentException e) {
            Object[] args = new Object[] {e};
            MediaUiController.logger.log(
                    "Unable to call CastSession.setMute(boolean).",
                    args);
          }
        }
        break;

      case 1:
          view = (ImageView) view;
        ClockSource client = controller.getRemoteMediaClient();
        if (client != null && client.hasMediaSession()) {
          client.togglePlayback();
        }
        break;

      case 2:
        client = controller.getRemoteMediaClient();
        if (client != null && client.hasMediaSession()) {
          client.queueNext();
        }
        break;

      case 3:
        client = controller.getRemoteMediaClient();
        if (client != null && client.hasMediaSession()) {
          client.queuePrevious();
        }
        break;

      // Any index outside 0 to 3 lands here, and the dialog opens only when the hosting activity
      // is a FragmentActivity.
      default:
        client = controller.getRemoteMediaClient();
        if (client != null && client.hasMediaSession()) {
          Activity activity = controller.activity;
          if (activity instanceof FragmentActivity) {
            DialogFragment castToggleButton = new TracksChooserDialog();
            FragmentActivity fragmentActivity =
                (FragmentActivity) activity;
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            androidx.fragment.app.a_2 fragmentTransaction =
                com.google.ads.interactivemedia.v3.internal.a0_2.k(fragmentManager,
                        fragmentManager);
            // Any fragment already registered under the dialog tag is handed to the transaction
            // before the new dialog is shown under that same tag.
            Fragment fragmentByTag =
                fragmentActivity.getSupportFragmentManager()
                    .findFragmentByTag("TRACKS_CHOOSER_DIALOG_TAG");
            if (fragmentByTag != null) {
              fragmentTransaction.o(fragmentByTag);
            }
            castToggleButton.show(fragmentTransaction, "TRACKS_CHOOSER_DIALOG_TAG");
          }
        }
        break;
    }
    return;
  }
}
