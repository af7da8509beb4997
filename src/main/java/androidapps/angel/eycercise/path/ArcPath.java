/*
 * Traces an ellipse that fills the bounds, starting at the top centre, which is why the start
 * location is 1. The arc runs clockwise once around, and then plays back in reverse.
 */
package androidapps.angel.eycercise.path;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;

import androidapps.angel.eycercise.model.PathData;

public final class ArcPath extends AnimatedPath {
  public ArcPath(View view, Point displaySize, int side, PathData pathData) {
    super(view, displaySize, side, pathData);

    // The first call sweeps from the top (270°) to the right (0°); addArc then continues through
    // 270° and back to the top, which closes the loop.
    arcTo(getLeft(), getTop(), getRight(), getBottom(), 270.0f, 90.0f, false);
    addArc(getLeft(), getTop(), getRight(), getBottom(), 0.0f, 270.0f);

    getPathData().setStartLocation(1);
    getPathData().setRepeatMode(ValueAnimator.REVERSE);
  }


  @Override
  public void setup(ObjectAnimator anim) {
    anim.setDuration(getPathData().getDuration());
    // In REVERSE mode each repeat is one pass, so a value of 2r+1 gives r+1 full round trips. For
    // example, r = 2 gives 5 repeats: six passes, three forward and three back.
    anim.setRepeatCount(getPathData().getRepeatCount() * 2 + 1);
    anim.setRepeatMode(getPathData().getRepeatMode());
  }
}
