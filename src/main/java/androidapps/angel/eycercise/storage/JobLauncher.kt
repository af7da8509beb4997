/*
 * Hands the value of work straight to callback inside one IO coroutine, and returns the Job so the
 * caller can cancel it.
 */
package androidapps.angel.eycercise.storage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs file work off the main thread. The callback gets the result on the same background thread;
 * a job cancelled before it starts runs neither.
 */
object JobLauncher {
    fun <T> launch(work: () -> T, callback: (T) -> Unit): Job = GlobalScope.launch(Dispatchers.IO) {
        // If work throws, the callback is never called.
        callback(work())
    }
}
