/*
 * Draws one straight line between two anchor points of a 3x3 grid laid over the bounds. Codes 0–2
 * are the top row, 3–5 the middle row and 6–8 the bottom row; within each row the points run left,
 * centre, right. The segment uses its own PathData rather than an entry from the caller's list.
 */
package androidapps.angel.eycercise.path;

import android.graphics.Point;
import android.view.View;

import androidapps.angel.eycercise.model.PathData;

public final class SegmentPath extends AnimatedPath {
  public SegmentPath(View view, Point displaySize, int side, int startPoint, int endPoint) {
    super(view, displaySize, side, new PathData(-1));

    // A code outside 0 to 8 adds nothing for that end. Example: with left 540, right 980, top 0
    // and bottom 1820, code 4 is (760, 910) and code 8 is (980, 1820).
    switch (startPoint) {
      case 0: {
        moveTo(getLeft(), getTop());
        break;
      }
      case 1: {
        moveTo((getLeft() + getRight()) / 2, getTop());
        break;
      }
      case 2: {
        moveTo(getRight(), getTop());
        break;
      }
      case 3: {
        moveTo(getLeft(), (getTop() + getBottom()) / 2);
        break;
      }
      case 4: {
        moveTo((getLeft() + getRight()) / 2, (getTop() + getBottom()) / 2);
        break;
      }
      case 5: {
        moveTo(getRight(), (getTop() + getBottom()) / 2);
        break;
      }
      case 6: {
        moveTo(getLeft(), getBottom());
        break;
      }
      case 7: {
        moveTo((getLeft() + getRight()) / 2, getBottom());
        break;
      }
      case 8: {
        moveTo(getRight(), getBottom());
        break;
      }
    }

    switch (endPoint) {
      case 0: {
        lineTo(getLeft(), getTop());
        break;
      }
      case 1: {
        lineTo((getLeft() + getRight()) / 2, getTop());
        break;
      }
      case 2: {
        lineTo(getRight(), getTop());
        break;
      }
      case 3: {
        lineTo(getLeft(), (getTop() + getBottom()) / 2);
        break;
      }
      case 4: {
        lineTo((getLeft() + getRight()) / 2, (getTop() + getBottom()) / 2);
        break;
      }
      case 5: {
        lineTo(getRight(), (getTop() + getBottom()) / 2);
        break;
      }
      case 6: {
        lineTo(getLeft(), getBottom());
        break;
      }
      case 7: {
        lineTo((getLeft() + getRight()) / 2, getBottom());
        break;
      }
      case 8: {
        lineTo(getRight(), getBottom());
        break;
      }
    }

    // When both ends are the same point the line has no length, so its duration is set to 0 and
    // the segment takes no time.
    if (startPoint == endPoint) {
      getPathData().setDuration(0);
    }
  }
}
