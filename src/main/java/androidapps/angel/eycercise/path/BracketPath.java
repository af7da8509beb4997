/*
 * Draws a diagonal from one top corner to the opposite bottom corner and back along the same line.
 * Location 0 starts at the top-left corner; any other value starts at the top-right corner.
 */
package androidapps.angel.eycercise.path;

import android.graphics.Point;
import android.view.View;

import androidapps.angel.eycercise.model.PathData;

public final class BracketPath extends AnimatedPath {
  public BracketPath(View view, Point displaySize, int side, PathData pathData) {
    super(view, displaySize, side, pathData);
    // Drawing happens after the superclass constructor has set the bounds that the geometry reads.
    draw(pathData.getStartLocation());
  }


  @Override
  public void draw(int location) {
    super.draw(location);
    if (location == 0) {
      moveTo(getLeft(), getTop());
      lineTo(getRight(), getBottom());
      lineTo(getLeft(), getTop());
    } else {
      moveTo(getRight(), getTop());
      lineTo(getLeft(), getBottom());
      lineTo(getRight(), getTop());
    }
  }
}
