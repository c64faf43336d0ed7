/*
 * Applies one of three display states to a player controls view when run, and the integer action
 * chosen at construction picks the state. Action 0 shows playback controls, 1 shows the play or
 * replay button, and 2 marks completion and shows the end screen. The completed flag on the
 * controls is shared across actions: action 2 sets it, action 0 clears it and action 1 reads it.
 * So running action 1 after action 2 shows the replay button rather than play.
 */
package anim;

import android.widget.ImageView;

import player.PlayerControlsListener;
import player.PlayerControlsView;

public final class ViewStateRunnable implements Runnable {
   public final int action;
   public final Object target;

   public ViewStateRunnable(PlayerControlsListener target, float value, int action) {
      this.action = action;
      this.target = target;
   }

   // The action selects which state of the player controls is applied.
   @Override
   public final void run() {
      int action = this.action;
      Object target = this.target;
      switch (action) {
         case 0: {
            PlayerControlsView controls = ((PlayerControlsListener) target).controls;
            controls.completed = false;
            // View.VISIBLE is 0 and View.GONE is 8, so the container and pause button are shown
            // and play, replay and end screen are hidden before the controls are scheduled to hide
            // with 4000.
            controls.controlsContainer.setVisibility(0);
            controls.root.setBackgroundColor(0);
            controls.pauseButton.setVisibility(0);
            controls.playButton.setVisibility(8);
            controls.replayButton.setVisibility(8);
            controls.endScreen.setVisibility(8);
            controls.hideControlsDelayed(4000);
            return;
         }
         case 1: {
            PlayerControlsView controls = ((PlayerControlsListener) target).controls;
            boolean completed = controls.completed;
            ImageView playButton = controls.playButton;
            ImageView pauseButton = controls.pauseButton;
            ImageView replayButton = controls.replayButton;
            // After completion the background gets a solid colour and only replay is visible.
            // Otherwise only play is visible. Pause is hidden in both branches.
            if (completed) {
               controls.root.setBackgroundColor(-16777216);
               replayButton.setVisibility(0);
               pauseButton.setVisibility(8);
               playButton.setVisibility(8);
            } else {
               replayButton.setVisibility(8);
               pauseButton.setVisibility(8);
               playButton.setVisibility(0);
            }
            return;
         }
         case 2: {
            PlayerControlsView controls = ((PlayerControlsListener) target).controls;
            // Setting completed here is what makes a later action 1 take the replay branch.
            controls.completed = true;
            controls.endScreen.setVisibility(0);
            controls.showControls(false);
            return;
         }
         default:
            android.support.v4.media.a_2.C(target);
            throw null;
      }
   }
}
