/*
 * Builds Path shapes that move a view around one region of the screen and turns each shape into an
 * animator. The constructor fixes the region's bounds first. Each subclass then draws its geometry
 * into the Path from its own constructor, and may overwrite the start location and repeat mode in
 * the shared PathData. createAnimator moves the view's X and Y along the path, with timing taken
 * from PathData. Factory reads each start location only after every shape is built, so that the
 * joining segments pick up those overwritten values.
 */
package androidapps.angel.eycercise.path;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import androidapps.angel.eycercise.model.PathData;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public class AnimatedPath extends Path {

  private final View view;
  private final PathData pathData;
  private final float left;
  private final float right;
  private final float top;
  private final float bottom;


  /**
   * Bounds limit the view's top-left corner, so the view's own width and height are subtracted to
   * keep it fully on screen. For example, with a 1080x1920 display and a 100x100 view: side 1
   * gives left 0 and right 440; side 2 gives left 540 and right 980; any other side gives left 0
   * and right 980. Bottom is 1820 in every case. A view that has not been laid out reports a width
   * and height of 0.
   */
  public AnimatedPath(View view, final Point displaySize, int side, PathData pathData) {
    super();
    this.view = view;
    this.pathData = pathData;

    final float screenWidth = displaySize.x;
    final float screenHeight = displaySize.y;
    final float viewWidth = this.view.getWidth();
    final float viewHeight = this.view.getHeight();

    switch (side) {
      case 1: {
        left = 0;
        right = (screenWidth / 2) - viewWidth;
        break;
      }
      case 2: {
        left = screenWidth - (screenWidth / 2);
        right = screenWidth - viewWidth;
        break;
      }
      default: {
        left = 0;
        right = screenWidth - viewWidth;
      }
    }

    top = 0;
    bottom = screenHeight - viewHeight;
  }


  public final float getBottom() {
    return bottom;
  }


  /**
   * Only records the start location here; subclasses that override this call it first and then add
   * their geometry for that location.
   */
  public void draw(int location) {
    this.pathData.setStartLocation(location);
  }


  /**
   * Copies duration, repeat count and repeat mode unchanged; subclasses that reverse override this
   * to double the repeat count.
   */
  public void setup(ObjectAnimator anim) {
    anim.setDuration(this.pathData.getDuration());
    anim.setRepeatCount(this.pathData.getRepeatCount());
    anim.setRepeatMode(this.pathData.getRepeatMode());
  }


  public final float getLeft() {
    return left;
  }


  public final PathData getPathData() {
    return this.pathData;
  }


  public final float getRight() {
    return right;
  }


  public final float getTop() {
    return top;
  }


  public final View getView() {
    return this.view;
  }


  public ObjectAnimator createAnimator() {
    // Resets scale to 1 because PulsePath animates this same view's scale up to 3, and the view
    // would otherwise keep that size when it moves along the path.
    view.setScaleX(1.0f);
    view.setScaleY(1.0f);

    // The two-property form of ofFloat moves X and Y together along the path's coordinates, so the
    // path must already be drawn before this call.
    final ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.X, View.Y, this);
    setup(animator);
    return animator;
  }

  public static final class Factory {
    private Factory() {
    }


    /**
     * Returns null for a path type outside 0 to 6; createAll skips those.
     */
    private AnimatedPath create(View view, Point displaySize, int side, PathData pathData) {
      switch (pathData.getPathType()) {
        case 0: {
          return new ArcPath(view, displaySize, side, pathData);
        }
        case 1: {
          return new RectPath(view, displaySize, side, pathData);
        }
        case 2: {
          return new ZigzagPath(view, displaySize, side, pathData);
        }
        case 3: {
          return new BracketPath(view, displaySize, side, pathData);
        }
        case 4: {
          return new CenterLinePath(view, displaySize, side, pathData);
        }
        case 5: {
          return new MidlinePath(view, displaySize, side, pathData);
        }
        case 6: {
          return new PulsePath(view, displaySize, side, pathData);
        }
        default: {
          return null;
        }
      }
    }


    /**
     * Keeps only the enabled entries, builds one path per entry, and then places a SegmentPath
     * between each pair of consecutive enabled entries. Disabled entries add neither a path nor a
     * segment.
     */
    public final List<AnimatedPath> createAll(View view, Point displaySize, int side,
        List<PathData> list) {
      final ArrayList<PathData> onPathData = new ArrayList<>();
      for (PathData pathData : list) {
        if (pathData.isOn()) {
          onPathData.add(pathData);
        }
      }

      final List<AnimatedPath> pathList = new ArrayList<>();
      for (final PathData pathData : onPathData) {
        final AnimatedPath path = create(view, displaySize, side, pathData);
        if (path != null) {
          pathList.add(path);
        }
      }

      final List<AnimatedPath> paths = CollectionsKt.toList(pathList);

      // Consecutive enabled entries are joined by a segment between their start locations.
      final List<Pair<PathData, PathData>> pairs = CollectionsKt.zipWithNext(onPathData);
      final List<SegmentPath> segments = new ArrayList<>();
      for (Pair<PathData, PathData> pair : pairs) {
        // These start locations are read after every create call, because some constructors
        // overwrite them with their own entry point.
        segments.add(new SegmentPath(view, displaySize, side,
            pair.getFirst().getStartLocation(), pair.getSecond().getStartLocation()));
      }

      // Paths and segments alternate; the paths without a segment are appended at the end.
      final List<Pair<AnimatedPath, SegmentPath>> zipped = CollectionsKt.zip(paths, segments);
      final ArrayList<AnimatedPath> result = new ArrayList<>();
      for (Pair<AnimatedPath, SegmentPath> pair : zipped) {
        result.addAll(CollectionsKt.listOf(pair.getFirst(), pair.getSecond()));
      }

      // With three enabled entries, the paths are P0, P1 and P2 and the segments are S01 and S12.
      // zip yields P0, S01, P1, S12, and drop(2) adds P2, so the result is P0, S01, P1, S12, P2.
      return CollectionsKt.plus(result, CollectionsKt.drop(paths, segments.size()));
    }
  }


  /**
   * Factory holds no state, so this single shared instance serves every caller.
   */
  public static final Factory factory = new Factory();
}
