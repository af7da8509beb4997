/*
 * Traces the full rectangle of the bounds and ends where it began, so the segment that follows
 * leaves from the same corner. Location 0 starts at the top-left corner; any other value starts at
 * the top-right corner.
 */
package androidapps.angel.eycercise.path;

import android.graphics.Point;
import android.view.View;

import androidapps.angel.eycercise.model.PathData;

public final class RectPath extends AnimatedPath {

  public RectPath(View view, Point displaySize, int side, PathData pathData) {
    super(view, displaySize, side, pathData);
    draw(pathData.getStartLocation());
  }


  @Override
  public void draw(int location) {
    super.draw(location);
    // From the top-left corner the route goes down the left side, across the bottom, up the right
    // side and back along the top. The other branch mirrors this from the top-right corner.
    if (location == 0) {
      moveTo(getLeft(), getTop());
      lineTo(getLeft(), getBottom());
      lineTo(getRight(), getBottom());
      lineTo(getRight(), getTop());
      lineTo(getLeft(), getTop());
    } else {
      moveTo(getRight(), getTop());
      lineTo(getRight(), getBottom());
      lineTo(getLeft(), getBottom());
      lineTo(getLeft(), getTop());
      lineTo(getRight(), getTop());
    }
  }
}
