/*
 * Saves a list of PathData to paths.txt in the app's private files directory and reads it back.
 * readPaths reads the file as UTF-8 line by line, turns each line into a PathData through
 * LineParser, drops lines that parse to null and returns the rest. writePaths overwrites the file
 * with each item's CSV line. Both close their stream through closeFinally, so an error while
 * closing does not replace the error that caused the close. Both catch exceptions and log them
 * instead of passing them to the caller.
 */
package androidapps.angel.eycercise.storage;

import android.content.Context;
import android.util.Log;

import androidapps.angel.eycercise.model.PathData;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Simple file read and write handler
 */
public final class PathFileStore {

    /**
     * Single shared instance; the private constructor keeps others from being made.
     */
    public static final PathFileStore instance = new PathFileStore();

    private PathFileStore() { }

    /**
     * Every message from this class uses the same log tag.
     */
    private final int log(String message) {
        return Log.d("Angel: FileH", message);
    }

    /**
     * Read paths from file and return as a list of PathData; an empty list on error
     */
    public final List<PathData> readPaths(Context context) {
        List<PathData> list;

        Intrinsics.checkNotNullParameter(context, "context");

        try {
            // A missing file makes FileInputStream throw, so the outer catch returns an empty list
            // on a first run.
            File file = new File(context.getFilesDir(), "paths.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charsets.UTF_8));

            // Holds the failure so that closeFinally can attach any close error to it rather than
            // hiding it.
            Throwable ex = null;
            try {
                // Read and parse lines, if possible
                list = SequencesKt.toList(SequencesKt.filterNotNull(SequencesKt.map(TextStreamsKt.lineSequence(reader), LineParser.instance)));
            } catch (Throwable e) {
                ex = e;
                // The rethrown error goes to the outer catch below, after the reader has been
                // closed.
                throw e;
            } finally {
                CloseableKt.closeFinally(reader, ex);
            }
        } catch (Exception e) {
            this.log("Error file read: " + e);
            // The list is built only after the whole sequence has been read, so one failing line
            // discards every parsed entry, not just the later ones.
            list = CollectionsKt.emptyList();
        }

        return list;
    }

    /**
     * Write the provided list of paths to the file
     */
    public final void writePaths(Context context, List<PathData> list) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "list");

        File file = new File(context.getFilesDir(), "paths.txt");
        BufferedWriter w;

        try {
            // FileOutputStream truncates an existing file, so the old contents are replaced rather
            // than appended to.
            w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8));

            Throwable ex = null;
            try {
                Iterator<PathData> iterator = list.iterator();

                while (iterator.hasNext()) {
                    PathData data = iterator.next();
                    // No separator is written between items, so readPaths can split records only
                    // where toCsvLine's own output contains line breaks.
                    w.write(data.toCsvLine());
                }
                // This runs only when every write succeeded.
                this.log("File lines: " + list.size());
            } catch (Throwable e) {
                ex = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(w, ex);
            }
        } catch (Exception e) {
            // A failure partway through can leave the file truncated or partly written, and the
            // caller is not told.
            this.log("Error file write: " + e);
        }
    }
}
