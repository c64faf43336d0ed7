/*
 * Draws a seconds label and three triangle icons that light in a repeating sweep. Five value
 * animators form a chain: each stage's end listener starts the next one, and stage 5 restarts
 * stage 1, so once started the sweep loops until cancelAnimations stops it. Each stage's start
 * listener sets all three alphas, and its update listener then switches one or two of them. The
 * lit icons go from none to icon 1, then 1 and 2, then 2 and 3, then 3, then none. setForward
 * mirrors the whole row, and setCycleDuration splits one cycle evenly over the five stages.
 */
package com.lorlevex.news.features.video.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorlevex.epochtv.R;

public final class SecondsView extends ConstraintLayout {

  private final LinearLayout triangleContainer;
  private final TextView textView;
  private final ImageView icon1;
  private final ImageView icon2;
  private final ImageView icon3;

  private long cycleDuration;
  private boolean forward;
  private int icon;
  private int seconds;
  /**
   * Read by stage 5's end listener. It is true only while cancelAnimations runs, so any other end
   * of stage 5 loops back to stage 1.
   */
  private boolean cancelling;

  private final ValueAnimator stage1Animator;
  private final ValueAnimator stage2Animator;
  private final ValueAnimator stage3Animator;
  private final ValueAnimator stage4Animator;
  private final ValueAnimator stage5Animator;

  public SecondsView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);

    LayoutInflater.from(context)
        .inflate(R.layout.double_tap_seconds_view, this, true);

    triangleContainer = findViewById(R.id.triangle_container);
    textView = findViewById(R.id.tv_seconds);
    icon1 = findViewById(R.id.icon_1);
    icon2 = findViewById(R.id.icon_2);
    icon3 = findViewById(R.id.icon_3);

    cycleDuration = 750L;
    forward = true;
    icon = R.drawable.ic_play_triangle;

    stage1Animator = ValueAnimator.ofFloat(0F, 1F);
    stage1Animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation, boolean isReverse) {
        icon1.setAlpha(0f);
        icon2.setAlpha(0f);
        icon3.setAlpha(0f);
      }

      @Override
      public void onAnimationEnd(Animator animation, boolean isReverse) {
        stage2Animator.start();
      }
    });
    // Update listeners set fixed alphas on every frame, so an icon switches fully on or off at the
    // stage's first frame instead of fading.
    stage1Animator.addUpdateListener(animation -> showIcon1(animation));

    stage2Animator = ValueAnimator.ofFloat(0F, 1F);
    stage2Animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation, boolean isReverse) {
        icon1.setAlpha(1f);
        icon2.setAlpha(0f);
        icon3.setAlpha(0f);
      }

      @Override
      public void onAnimationEnd(Animator animation, boolean isReverse) {
        stage3Animator.start();
      }
    });
    stage2Animator.addUpdateListener(animation -> showIcon2(animation));

    stage3Animator = ValueAnimator.ofFloat(0F, 1F);
    stage3Animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation, boolean isReverse) {
        icon1.setAlpha(1f);
        icon2.setAlpha(1f);
        icon3.setAlpha(0f);
      }

      @Override
      public void onAnimationEnd(Animator animation, boolean isReverse) {
        stage4Animator.start();
      }
    });
    // Stage 3 turns icon 1 off and icon 3 on in one step, moving the lit pair from 1 and 2 to 2
    // and 3.
    stage3Animator.addUpdateListener(animation -> showIcon3(animation));

    stage4Animator = ValueAnimator.ofFloat(0F, 1F);
    stage4Animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation, boolean isReverse) {
        icon1.setAlpha(0f);
        icon2.setAlpha(1f);
        icon3.setAlpha(1f);
      }

      @Override
      public void onAnimationEnd(Animator animation, boolean isReverse) {
        stage5Animator.start();
      }
    });
    stage4Animator.addUpdateListener(animation -> hideIcon2(animation));

    stage5Animator = ValueAnimator.ofFloat(0F, 1F);
    stage5Animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation, boolean isReverse) {
        icon1.setAlpha(0f);
        icon2.setAlpha(0f);
        icon3.setAlpha(1f);
      }

      @Override
      public void onAnimationEnd(Animator animation, boolean isReverse) {
        if (!cancelling) stage1Animator.start();
      }
    });
    stage5Animator.addUpdateListener(animation -> hideIcon3(animation));
  }

  private void showIcon1(ValueAnimator animation) {
    icon1.setAlpha(1f);
  }

  private void showIcon2(ValueAnimator animation) {
    icon2.setAlpha(1f);
  }

  private void showIcon3(ValueAnimator animation) {
    icon1.setAlpha(0f);
    icon3.setAlpha(1f);
  }

  private void hideIcon2(ValueAnimator animation) {
    icon2.setAlpha(0f);
  }

  private void hideIcon3(ValueAnimator animation) {
    icon3.setAlpha(0f);
  }

  private void hideAllIcons() {
    icon1.setAlpha(0f);
    icon2.setAlpha(0f);
    icon3.setAlpha(0f);
  }

  public boolean isForward() {
    return forward;
  }

  /**
   * Cancelling first leaves no stage running, so only one chain is looping after stage 1 starts.
   */
  public void restartAnimation() {
    cancelAnimations();
    stage1Animator.start();
  }

  public void cancelAnimations() {
    // A cancelled stage still ends, which starts the next one: stage 5's end starts no new cycle here.
    cancelling = true;
    // The order from 1 to 5 matters. Cancelling a running stage 3 ends it and starts stage 4,
    // which the next line cancels, and that starts stage 5, which is cancelled in turn. Stage 5
    // ends last while cancelling is still true, so no new cycle begins.
    stage1Animator.cancel();
    stage2Animator.cancel();
    stage3Animator.cancel();
    stage4Animator.cancel();
    stage5Animator.cancel();
    cancelling = false;
    // Clears any icons that the stopped stages left lit.
    hideAllIcons();
  }

  public long getCycleDuration() {
    return cycleDuration;
  }

  public int getIcon() {
    return icon;
  }

  public int getSeconds() {
    return seconds;
  }

  public TextView getTextView() {
    return textView;
  }

  public void setCycleDuration(long duration) {
    // Uses integer division. A cycle of 750 gives 150 ms per stage. A cycle of 752 also gives 150,
    // so 2 ms go unused, while cycleDuration still keeps 752.
    long singleAnimDuration = duration / 5;
    stage1Animator.setDuration(singleAnimDuration);
    stage2Animator.setDuration(singleAnimDuration);
    stage3Animator.setDuration(singleAnimDuration);
    stage4Animator.setDuration(singleAnimDuration);
    stage5Animator.setDuration(singleAnimDuration);
    this.cycleDuration = duration;
  }

  public void setForward(boolean forward) {
    // A 180-degree rotation of the container turns all three triangles to point the other way.
    triangleContainer.setRotation(forward ? 0f : 180f);
    this.forward = forward;
  }

  public void setIcon(int iconResId) {
    // A zero or negative id leaves the current images in place, but it is still stored and
    // returned by getIcon.
    if (iconResId > 0) {
      icon1.setImageResource(iconResId);
      icon2.setImageResource(iconResId);
      icon3.setImageResource(iconResId);
    }
    this.icon = iconResId;
  }

  public void setSeconds(int seconds) {
    // The count picks the plural form and also fills that form's number placeholder.
    String secondsWithPackage =
        getContext().getResources().getQuantityString(R.plurals.quick_seek_x_second, seconds,
            seconds);
    textView.setText(secondsWithPackage);
    this.seconds = seconds;
  }
}
