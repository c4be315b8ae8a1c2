/*
 * Starts network monitoring once per process and hands out one LiveData per download task key. The
 * object's init block records the app context, registers a connectivity callback and stores the
 * current network type and wifi flag in NetworkState. getTaskLiveData refuses to run until
 * initialized is true. On first request for a key it creates a TaskLiveData and fills it from the
 * registry's in-memory records or, failing that, from a background load. It caches that LiveData
 * in the registry's map, so later calls for the key return the same object.
 */
package app.download.source

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import app.context.AppContext
import app.download.DownloadDispatcher as DownloadRegistry
import app.download.DownloadScopes
import app.download.loadAutoManageTaskInfo
import app.download.TaskLiveData
import app.download.manager.ConnectionCallback
import app.download.manager.NetworkState
import com.raldanor.dd.publish.TaskInfo
import app.util4.AppUtils
import app.log.Logger2
import kotlinx.coroutines.launch

object DownloadTasks {
    var initialized = false

    init {
        NetworkState.appContext = AppContext.appContext

        val netRequest = NetworkRequest.Builder().build()
        val cm = NetworkState.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            // A failed registration is only logged, so creating the object does not throw and the
            // network type below is still set.
            cm.registerNetworkCallback(netRequest, ConnectionCallback(NetworkState.appContext))
        } catch (e: Exception) {
            Logger2.error("NetworkMonitor", "regNetCallback error, $e")
        }

        // When AppUtils.isQuickNetwork is false the type is stored as "not_net", which also leaves
        // isWifi false.
        NetworkState.networkType = if (AppUtils.isQuickNetwork(NetworkState.appContext)) AppUtils.getNetworkType(NetworkState.appContext) else "not_net"
        NetworkState.isWifi = NetworkState.networkType == "wifi"
    }

    /** Touching the object runs its init block: the network monitor is set up once. */
    fun initialize() {
    }

    private fun ensureInitialized() {
        // Throws IllegalStateException with this message whenever initialized is false.
        check(initialized) { "Please call config method first!!!" }
    }

    fun getTaskLiveData(taskKey: String): MutableLiveData<TaskInfo> {
        ensureInitialized()

        var taskData = DownloadRegistry.liveDataMap.value[taskKey]

        if (taskData == null) {
            val liveData = TaskLiveData(taskKey)
            taskData = liveData
            val downloadTask = DownloadRegistry.downloadTasks[taskKey]
            // Looks first at the live task, then at the last matching entry in taskInfos, then in
            // extraTaskInfos, so the most recently added record wins.
            val taskInfo = downloadTask?.getTaskInfo() ?: DownloadRegistry.taskInfos.lastOrNull { it.taskKey == taskKey }
            ?: DownloadRegistry.extraTaskInfos.lastOrNull { it.taskKey == taskKey }

            if (taskInfo != null) {
                // postValue delivers the value on the main thread later, not before this method
                // returns.
                liveData.postValue(taskInfo)
            } else {
                // Nothing was found in memory, so loading is moved to the IO scope and the new
                // LiveData is returned still empty.
                DownloadScopes.ioScope.launch {
                    DownloadRegistry.loadAutoManageTaskInfo(taskKey, liveData)
                }
            }
            // Stored after the load is started, so a second call for this key returns this same
            // LiveData instead of creating another.
            DownloadRegistry.liveDataMap.value[taskKey] = liveData
        }
        return taskData
    }
}
