package androidapps.angel.eycercise.storage;

import androidapps.angel.eycercise.model.PathData;

import d.x.c.b_2;
import d.x.d.g;
import d.x.d.h;

/**
 * Shared instance used by readPaths for each line it reads.
 */
final class LineParser extends h<PathData> implements b_2<String, PathData> {

    public static final LineParser instance = new LineParser();

    LineParser() {
        super(1);
    }

    @Override
    public final PathData a(String line) {
        g.b(line, "line");
        // The result is whatever parse returns for this line.
        PathData data = PathData.Companion.parse(line);  // Try to parse the line
        return data;
    }
}
