/*
 * Adapts PathData.Companion.parse into a one-argument Kotlin function, so one shared instance can
 * be handed to sequence mapping over text lines.
 */
package androidapps.angel.eycercise.storage;

import androidapps.angel.eycercise.model.PathData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LineParser extends Lambda<PathData> implements Function1<String, PathData> {

    public static final LineParser instance = new LineParser();

    LineParser() {
        super(1);
    }

    @Override
    public final PathData invoke(String line) {
        Intrinsics.checkNotNullParameter(line, "line");
        // The result of parse is returned as is; readPaths drops any null result with
        // filterNotNull.
        return PathData.Companion.parse(line);
    }
}
