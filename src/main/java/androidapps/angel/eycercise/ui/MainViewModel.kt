/*
 * Keeps the current list of paths for the UI as LiveData and runs file reads and writes in jobs
 * started through JobLauncher. Loading posts whatever the read returns. Saving posts the new list
 * at once, then writes it, and cancels a save still active so the newest list is the one being
 * written. Both jobs are cancelled when the ViewModel is cleared.
 */
package androidapps.angel.eycercise.ui

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidapps.angel.eycercise.model.PathData
import androidapps.angel.eycercise.storage.JobLauncher
import androidapps.angel.eycercise.storage.PathFileStore
import kotlinx.coroutines.Job

class MainViewModel : ViewModel() {
    companion object {
        private fun logDebug(msg: String) {
            Log.d("Angel: VM", msg)
        }
    }

    init {
        logDebug("creating ViewModel")
    }

    private var readJob: Job? = null
    private var saveJob: Job? = null

    private val listData = MutableLiveData<List<PathData>>()

    fun loadListFromFile(context: Context) {
        logDebug("getting list")
        readJob = JobLauncher.launch(
                {
                    PathFileStore.instance.readPaths(context)
                },
                { list ->
                    logDebug("found list: ${list?.size}")
                    // Posts the read result, which may be null, replacing whatever list was shown
                    // before.
                    listData.postValue(list)
                }
        )
    }

    fun saveList(context: Context, list: List<PathData>) {
        logDebug("saving list")
        // Posted before the write starts so observers see the change without waiting for the file.
        listData.postValue(list)
        // Copying the var into a local lets the null check smart-cast it.
        val job = saveJob
        if (job != null) {
            if (job.isActive) {
                job.cancel()
            }
        }
        saveJob = JobLauncher.launch(
                {
                    PathFileStore.instance.writePaths(context, list)
                },
                {
                    logDebug("saved list: ${list.size}")
                }
        )
    }

    override fun onCleared() {
        super.onCleared()
        readJob?.cancel()
        saveJob?.cancel()
    }

    /**
     * Exposed read-only, so only this class can post new values.
     */
    val list: LiveData<List<PathData>>
        get() = listData
}
