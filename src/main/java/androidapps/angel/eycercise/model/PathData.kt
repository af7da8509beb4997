/*
 * Holds one exercise path's settings (path type, on flag, animation duration, repeat count and
 * mode, and a start cell on a three-by-three grid) and keeps a renderer in step with them.
 * Changing pathType or startLocation through their setters passes both current values to the
 * renderer again. Each entry becomes one comma-separated line through toCsvLine, and parse reads
 * such a line back, returning null on a bad line instead of throwing.
 */
package androidapps.angel.eycercise.model

import android.animation.ValueAnimator
import android.util.Log

class PathData @JvmOverloads constructor(pathType: Int,
               var isOn: Boolean = true,
               var duration: Long = 500L,
               var repeatCount: Int = 0,
               var repeatMode: Int = ValueAnimator.RESTART, // 1 - restart, 2 - reverse
               startLocation: Int = 0) {
    /**
     * The constructor value goes straight into the backing field, so this setter, and with it the
     * renderer call, runs only on later assignments.
     */
    var pathType = pathType
        set(value) {
            field = value
            renderer.setExercise(value, startLocation)
        }

    /**
     * Cells are numbered row by row as row * 3 + column, so 5 is row 1, column 2, which
     * locationToString gives as center_right.
     */
    var startLocation = startLocation // 0 - 8, 4 is center
        set(value) {
            field = value
            renderer.setExercise(pathType, value)
        }

    var isReady = false

    /**
     * Built from the starting values of the two properties above; their setters only run after
     * construction, by which time this already exists.
     */
    val renderer = ExerciseImage(pathType, startLocation)

    /**
     * The field order here is the order parse reads back, and the trailing newline is removed
     * there when the last part is trimmed.
     */
    fun toCsvLine(): String = "$pathType, $isOn, $duration, $repeatCount, $repeatMode, $startLocation\n"
    override fun toString() = "${fieldsToString()}, $renderer"
    private fun fieldsToString() = "$pathType, isOn=$isOn, duration=$duration, " +
            "repeatCount=$repeatCount, repeatMode=$repeatMode, startLocation=${locationToString()}"
    private fun locationToString(): String = when (startLocation) {
        0 -> "top_left"
        1 -> "top_center"
        2 -> "top_right"
        3 -> "center_left"
        4 -> "center_center"
        5 -> "center_right"
        6 -> "bottom_left"
        7 -> "bottom_center"
        8 -> "bottom_right"
        else -> "unknown"
    }

    companion object {
        fun create(pathType: Int,
                   duration: Long = 500L,
                   repeatCount: Int = 0,
                   repeatMode: Int = ValueAnimator.RESTART,
                   location: Int = 0): PathData {
            // Same as calling the constructor with isOn fixed to true.
            return PathData(pathType, isOn = true, duration, repeatCount, repeatMode, location)
        }

        fun parse(line: String): PathData? {
            fun logDebug(msg: String) {
                Log.d("Angel: PathData", msg)
            }
            logDebug("Evaluating: $line")
            // The line must split into exactly six parts, so an extra comma or a missing field is
            // rejected before any conversion.
            val parts = line.split(",")
            if (parts.size != 6) {
                logDebug("Incorrect size: ${parts.size}")
                return null
            }
            try {
                val pathType = parts[0].trim().toInt()
                if (pathType !in CountOptions.INSTANCE.values) {
                    logDebug("Unknown path type: ${parts[0]}")
                    return null
                }
                val newData = PathData(
                    pathType = pathType,
                    isOn = parts[1].trim().toBoolean(),
                    duration = parts[2].trim().toLong(),
                    repeatCount = parts[3].trim().toInt(),
                    repeatMode = parts[4].trim().toInt(),
                    startLocation = parts[5].trim().toInt()
                )
                return newData
            } catch (e: Exception) {
                logDebug("Error converting: $line ($e)")
                return null
            }
        }
    }
}
