/*
 * Draws a vertical line down the centre of the bounds, top to bottom and back, and marks the top
 * centre (location 1) as its start and end point.
 */
package androidapps.angel.eycercise.path;

import android.graphics.Point;
import android.view.View;

import androidapps.angel.eycercise.model.PathData;

public final class CenterLinePath extends AnimatedPath {
  public CenterLinePath(View view, Point displaySize, int side, PathData pathData) {
    super(view, displaySize, side, pathData);

    // Example: with left 540 and right 980, the line sits at x = 760.
    this.midX = (getLeft() + getRight()) / 2;

    moveTo(this.midX, getTop());
    lineTo(this.midX, getBottom());
    lineTo(this.midX, getTop());
    getPathData().setStartLocation(1);
  }


  private final float midX;
}
