/*
 * Keeps the view still at the centre of its bounds and grows it from normal size to three times
 * its size and back, starting from location 4, the centre. The Path itself stays empty, because
 * createAnimator is overridden and animates properties directly. The constructor logs the bounds
 * against the view's size.
 */
package androidapps.angel.eycercise.path;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.util.Log;
import android.view.View;

import androidapps.angel.eycercise.model.PathData;

public final class PulsePath extends AnimatedPath {

  public PulsePath(View view, Point displaySize, int side, PathData pathData) {
    super(view, displaySize, side, pathData);

    // These are centres for the view's top-left corner, since X and Y position that corner. For
    // example, bounds of 0–980 by 0–1820 give (490, 910).
    centerX = (getLeft() + getRight()) / 2;
    centerY = (getTop() + getBottom()) / 2;

    getPathData().setStartLocation(4);
    getPathData().setRepeatMode(ValueAnimator.REVERSE);

    Logger.log(logger, "right = " + getRight() + "(" + view.getWidth() + "), "
        + "Bottom =" + getBottom() + "(" + view.getHeight() + ")");
  }


  @Override
  public void setup(ObjectAnimator anim) {
    anim.setDuration(getPathData().getDuration());
    // Doubled plus one for the same reason as in ArcPath: in REVERSE mode every pass back counts
    // as a repeat.
    anim.setRepeatCount(getPathData().getRepeatCount() * 2 + 1);
    anim.setRepeatMode(getPathData().getRepeatMode());
  }


  @Override
  public ObjectAnimator createAnimator() {
    // Equal start and end values hold the position fixed while the scale holders change the size.
    final PropertyValuesHolder centerXHolder =
        PropertyValuesHolder.ofFloat(View.X, centerX, centerX);
    final PropertyValuesHolder centerYHolder =
        PropertyValuesHolder.ofFloat(View.Y, centerY, centerY);
    final PropertyValuesHolder scaleXHolder =
        PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 3.0f);
    final PropertyValuesHolder scaleYHolder =
        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 3.0f);

    final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(getView(),
        centerXHolder, centerYHolder, scaleXHolder, scaleYHolder);
    setup(animator);
    return animator;
  }

  private final float centerX;
  private final float centerY;

  /**
   * Wraps Log.d under a fixed tag and returns Log.d's result.
   */
  public static final class Logger {
    private Logger() {
    }


    private int write(String message) {
      return Log.d("Angel: InOutP", message);
    }


    public static int log(Logger logger, String message) {
      return logger.write(message);
    }
  }


  public static final Logger logger = new Logger();
}
