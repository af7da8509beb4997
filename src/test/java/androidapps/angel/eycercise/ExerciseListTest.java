/*
 * Checks how the path list is loaded and stored. A first start with no file writes nine default
 * paths. A saved file is read back skipping lines that do not parse, and the file itself is left
 * exactly as written. PathData.parse returns null for malformed lines. Each line holds six
 * comma-separated fields, and spaces around a field are ignored.
 */
package androidapps.angel.eycercise;

import static androidapps.angel.eycercise.AppTestSupport.fileLines;
import static androidapps.angel.eycercise.AppTestSupport.paths;
import static androidapps.angel.eycercise.AppTestSupport.pathsFile;
import static androidapps.angel.eycercise.AppTestSupport.startMainWithPaths;
import static androidapps.angel.eycercise.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidapps.angel.eycercise.model.PathData;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExerciseListTest {

    @Test
    public void firstStartSavesTheNineDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        startMainWithPaths(9);
        // The list can appear before the save finishes, so the file is polled on its own.
        waitUntil(() -> fileLines(context).size() == 9);
        assertEquals("1, true, 5000, 5, 1, 0", fileLines(context).get(0));
        assertEquals("1, true, 5000, 5, 1, 2", fileLines(context).get(1));
        assertEquals("6, true, 2500, 5, 1, 0", fileLines(context).get(2));
        assertEquals("5, true, 2500, 5, 1, 0", fileLines(context).get(8));
    }

    @Test
    public void savedFileIsReadBackWithoutItsBadLinesAndLeftAsItIs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The middle line has type 7, which parse rejects, so only the first and third lines
        // become paths.
        String text = "3, true, 4000, 2, 2, 2\n7, true, 4000, 2, 2, 2\n5, false, 1000, 0, 1, 0\n";
        Files.write(pathsFile(context).toPath(), text.getBytes(StandardCharsets.UTF_8));

        MainActivity activity = startMainWithPaths(2);
        List<PathData> list = paths(activity);
        assertEquals(3, list.get(0).getPathType());
        assertEquals(2, list.get(0).getRepeatMode());
        assertEquals(5, list.get(1).getPathType());
        assertEquals(false, list.get(1).isOn());
        // Loading does not rewrite the file to drop the rejected line.
        assertEquals(text, new String(Files.readAllBytes(pathsFile(context).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void parseRejectsWrongFieldCountUnknownTypeAndBadNumbers() {
        // Spaces before and after each field do not stop the line from parsing.
        assertNotNull(PathData.Companion.parse(" 4 ,true, 500 , 0, 1, 0"));
        assertNull(PathData.Companion.parse("4, true, 500, 0, 1"));
        assertNull(PathData.Companion.parse("4, true, 500, 0, 1, 0, 0"));
        assertNull(PathData.Companion.parse(""));
        // Types 0 and 7 are rejected, while lines with types 1, 3, 4, 5 and 6 are accepted in
        // these tests.
        assertNull(PathData.Companion.parse("0, true, 500, 0, 1, 0"));
        assertNull(PathData.Companion.parse("7, true, 500, 0, 1, 0"));
        assertNull(PathData.Companion.parse("x, true, 500, 0, 1, 0"));
        // A fractional duration or a word in the last field gives null rather than an exception.
        assertNull(PathData.Companion.parse("4, true, 0.5, 0, 1, 0"));
        assertNull(PathData.Companion.parse("4, true, 500, 0, 1, center"));
    }
}
