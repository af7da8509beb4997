/*
 * Draws a zigzag across the bounds: down one side, diagonally up to the other top corner, and down
 * that side. It then returns diagonally to the starting corner. Location 0 starts at the top-left
 * corner; any other value mirrors the route from the top-right corner.
 */
package androidapps.angel.eycercise.path;

import android.graphics.Point;
import android.view.View;

import androidapps.angel.eycercise.model.PathData;

public final class ZigzagPath extends AnimatedPath {
  public ZigzagPath(View view, Point displaySize, int side, PathData pathData) {
    super(view, displaySize, side, pathData);
    draw(pathData.getStartLocation());
  }


  @Override
  public void draw(int location) {
    super.draw(location);
    if (location == 0) {
      moveTo(getLeft(), getTop());
      lineTo(getLeft(), getBottom());
      lineTo(getRight(), getTop());
      lineTo(getRight(), getBottom());
      // The closing diagonal from the bottom-right corner back to the top-left corner puts the
      // view back at its start location, where the following segment begins.
      lineTo(getLeft(), getTop());
    } else {
      moveTo(getRight(), getTop());
      lineTo(getRight(), getBottom());
      lineTo(getLeft(), getTop());
      lineTo(getLeft(), getBottom());
      lineTo(getRight(), getTop());
    }
  }
}
