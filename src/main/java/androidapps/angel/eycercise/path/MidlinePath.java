/*
 * Draws a horizontal line at mid height, left to right and back, and marks the left middle
 * (location 3) as its start and end point.
 */
package androidapps.angel.eycercise.path;

import android.graphics.Point;
import android.view.View;

import androidapps.angel.eycercise.model.PathData;

public final class MidlinePath extends AnimatedPath {
  public MidlinePath(View view, Point displaySize, int side, PathData pathData) {
    super(view, displaySize, side, pathData);

    this.midY = (getTop() + getBottom()) / 2;

    moveTo(getLeft(), this.midY);
    lineTo(getRight(), this.midY);
    lineTo(getLeft(), this.midY);
    getPathData().setStartLocation(3);
  }


  private final float midY;
}
