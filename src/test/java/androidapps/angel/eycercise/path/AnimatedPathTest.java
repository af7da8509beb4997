/*
 * Checks, under Robolectric, how AnimatedPath.factory.createAll turns a list of PathData into
 * drawable paths, and how RectPath and ZigzagPath are placed on a 1000 by 800 display. Each test
 * lays out eye views of a chosen size, builds paths from them, then reads each path's bounds
 * through computeBounds and its total length through PathMeasure, so every expectation is in
 * display pixels.
 */
package androidapps.angel.eycercise.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import androidapps.angel.eycercise.model.PathData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimatedPathTest {
    /**
     * Every expected bound below follows from this size: half the width is 500, and eye sizes are
     * taken off the far edges.
     */
    private static final Point DISPLAY = new Point(1000, 800);

    /**
     * Laying the view out gives it the width and height the paths take off their span, so eye(0,
     * 0) takes off nothing.
     */
    private static View eye(int width, int height) {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, width, height);
        return view;
    }

    private static RectF bounds(AnimatedPath path) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        return bounds;
    }

    private static float length(AnimatedPath path) {
        PathMeasure measure = new PathMeasure(path, false);
        float length = 0;
        // PathMeasure measures one contour at a time, so each contour's length is added before
        // nextContour moves on; the do-while counts the first contour even when it is the only
        // one.
        do {
            length += measure.getLength();
        } while (measure.nextContour());
        return length;
    }

    @Test
    public void createAllLeavesOutDisabledPathsAndJoinsEachPairWithASegment() {
        PathData rect = PathData.Companion.create(1, 1000L, 0, 1, 2);
        PathData zigzag = PathData.Companion.create(2, 1000L, 0, 1, 0);
        zigzag.setOn(false);
        PathData midline = PathData.Companion.create(5, 1000L, 0, 1, 0);
        PathData pulse = PathData.Companion.create(6, 1000L, 0, 1, 0);

        List<AnimatedPath> paths = AnimatedPath.factory.createAll(eye(0, 0), DISPLAY, 0,
            Arrays.asList(rect, zigzag, midline, pulse));

        // The disabled zigzag is dropped, and a segment joins each neighbouring pair, so 3 paths
        // and 2 segments make 5 entries, with the paths at even indexes.
        assertEquals(5, paths.size());
        assertSame(rect, paths.get(0).getPathData());
        assertSame(midline, paths.get(2).getPathData());
        assertSame(pulse, paths.get(4).getPathData());
        // Rect's top right (2) to Midline's left middle (3), then on to Pulse's center (4).
        assertEquals(SegmentPath.class, paths.get(1).getClass());
        // A straight segment's bounds are the box of its two ends, here x 1000, y 0 and x 0, y
        // 400.
        assertEquals(new RectF(0, 0, 1000, 400), bounds(paths.get(1)));
        assertEquals(new RectF(0, 400, 500, 400), bounds(paths.get(3)));
        // The segment carries its own PathData, here with a duration of 500 rather than the 1000
        // of the paths it joins.
        assertEquals(500L, paths.get(3).getPathData().getDuration());

        // Two paths from the same point are joined by a segment that takes no time.
        List<AnimatedPath> same = AnimatedPath.factory.createAll(eye(0, 0), DISPLAY, 0,
            Arrays.asList(PathData.Companion.create(1, 1000L, 0, 1, 0), PathData.Companion.create(3, 1000L, 0, 1, 0)));
        assertEquals(3, same.size());
        assertEquals(0L, same.get(1).getPathData().getDuration());
    }

    @Test
    public void pathsSpanTheirEyesHalfOfTheDisplayLessTheEyeSize() {
        PathData data = PathData.Companion.create(1, 1000L, 0, 1, 0);
        // Index 1 takes the left half, 0 to 500, at the full height of 800 when the eye is 0 by 0.
        assertEquals(new RectF(0, 0, 500, 800), bounds(new RectPath(eye(0, 0), DISPLAY, 1, data)));
        assertEquals(new RectF(500, 0, 900, 750), bounds(new RectPath(eye(100, 50), DISPLAY, 2, data)));
        // Index 0 spans both halves, so only the eye is taken off: 1000 - 100 by 800 - 50.
        RectPath full = new RectPath(eye(100, 50), DISPLAY, 0, data);
        assertEquals(new RectF(0, 0, 900, 750), bounds(full));
        // The outline is one loop around the perimeter, 2 * (900 + 750) = 3300, within half a
        // pixel of float error.
        assertEquals(2 * (900 + 750), length(full), 0.5f);

        // A zigzag goes down, across diagonally, down again and back diagonally to its start.
        float diagonal = (float) Math.hypot(500, 800);
        // Over the 500 by 800 left half, the two vertical runs add 1600 and each diagonal is about
        // 943.4, about 3486.8 in all.
        assertEquals(2 * 800 + 2 * diagonal, length(new ZigzagPath(eye(0, 0), DISPLAY, 1, data)), 0.5f);
    }
}
