/*
 * Maps a drawable's level fraction, stored as 0 to 1 in its indicator state, onto a float scale of
 * 0 to 10000 for property animation. Each set stores the fraction, then checks whether the integer
 * level lies inside the spring state's reveal range and animates a reveal toward 1 or 0. The
 * reveal animator and its two interpolators are created once per drawable and reused.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;

import webtools.ddm.com.webtools.R;

/**
 * A {@link FloatProperty} exposing a {@link Drawable}'s level fraction scaled to [0, 10000].
 */
public final  class DrawableFractionProperty extends FloatProperty<Drawable> {

  /**
   * Value 1 routes both get and setValue to com.google.android.material.button.b; any other value
   * uses the IndicatorDrawable path.
   */
  public final byte kind;

  public DrawableFractionProperty() {
    super();
    kind=0;
  }

  @Override
  public float get(Drawable drawable) {
    switch (kind) {
      case 1:
        return com.google.android.material.button.b.b(
                (com.google.android.material.button.b) (Object) drawable);
      default:
        // Scales the stored fraction up, so 0.25 reads as 2500.
        return ((IndicatorDrawable) drawable).indicatorState.levelFraction * 10000;
    }
  }

  @Override
  public void setValue(Drawable drawable, float value) {
    switch (kind) {
      case 1:
        com.google.android.material.button.b.c(
                (com.google.android.material.button.b) (Object) drawable, value);
        break;
      default:
        IndicatorDrawable indicatorDrawable = (IndicatorDrawable) drawable;
        IndicatorState indicatorState = indicatorDrawable.indicatorState;
        indicatorState.levelFraction = value / 10000f;
        indicatorDrawable.invalidateSelf();

        // Truncated level used for the range check, so 2500.9 is compared as 2500.
        int intValue = (int) value;

        SpringState springState = indicatorDrawable.springState;
        // When reveal is disabled the new level is still stored and redrawn; only the reveal
        // update is skipped.
        if (!springState.isRevealEnabled(true)) {
          return;
        }

        // The reveal animator is created lazily on first use.
        Context context = indicatorDrawable.context;
        if (indicatorDrawable.revealAnimator == null) {
          indicatorDrawable.showInterpolator =
                  ColorStateListUtils.resolveInterpolator(
                          context,
                          R.attr.motionEasingStandardInterpolator,
                          Interpolators.LINEAR);
          indicatorDrawable.hideInterpolator =
                  ColorStateListUtils.resolveInterpolator(
                          context,
                          R.attr.motionEasingEmphasizedAccelerateInterpolator,
                          Interpolators.LINEAR);

          indicatorDrawable.revealAnimator = new ValueAnimator();
          indicatorDrawable.revealAnimator.setDuration(500);
          indicatorDrawable.revealAnimator.setFloatValues(0f, 1f);
          // Both directions share one 500 ms linear 0-to-1 animator; the show or hide easing is
          // stored in revealInterpolator just before starting.
          indicatorDrawable.revealAnimator.setInterpolator(null);

          indicatorDrawable
                  .revealAnimator
                  .addUpdateListener(new ValueUpdateListener(indicatorDrawable, (byte) 0));
        }

        // Fully revealed while the level lies inside the spring state's range, hidden otherwise.
        float fraction = 0f;
        // With revealStart 0.2 and revealEnd 0.8 the range is 2000 to 8000, so level 2500 gives 1
        // and level 9000 gives 0; both ends are inclusive.
        if (intValue >= springState.revealStart * 10000 && intValue <= springState.revealEnd * 10000) {
          fraction = 1f;
        }

        float targetFraction = fraction;
        float currentFraction = indicatorDrawable.revealTarget;
        ValueAnimator expandAnimator = indicatorDrawable.revealAnimator;
        if (targetFraction != currentFraction) {

          // A change of target interrupts any animation in progress before the new direction
          // starts.
          if (expandAnimator.isRunning()) {
            indicatorDrawable.revealAnimator.cancel();
          }

          indicatorDrawable.revealTarget = targetFraction;

          if (targetFraction == 1) {
            indicatorDrawable.revealInterpolator = indicatorDrawable.showInterpolator;
            indicatorDrawable.revealAnimator.start();
          } else {
            indicatorDrawable.revealInterpolator = indicatorDrawable.hideInterpolator;
            indicatorDrawable.revealAnimator.reverse();
          }
        } else if (!expandAnimator.isRunning()) {
          indicatorState.revealFraction = fraction;

          indicatorDrawable.invalidateSelf();
        }
        break;

    }
  }
}
