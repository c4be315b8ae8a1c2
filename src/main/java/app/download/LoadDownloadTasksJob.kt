/*
 * Rebuilds the dispatcher's tasks from the database: it queries the task DAO with seven unfinished
 * status names, wraps each row as a torrent or HTTP task, registers it in taskMap and collects its
 * TaskInfo. The infos are appended to loadedTasks under lock, then ensureLoaded runs, the list is
 * posted to tasksLiveData and the ready gate opens.
 */
package app.download

import app.download.bt.BtModuleHelper
import app.download.bt.BtPendingDownload

internal fun DownloadDispatcher.loadDownloadTaskFromDb() {
    val infoList = downloadDatabase.taskThreadDao().findAllByKeys(
        DownloadStatus.START.name,
        DownloadStatus.PAUSE.name,
        DownloadStatus.PENDING.name,
        DownloadStatus.ERROR.name,
        DownloadStatus.RETRY.name,
        DownloadStatus.WAIT_NETWORK.name,
        DownloadStatus.WAIT_WIFI.name
    )
    android.util.Log.i("xdownload", "loadDownloadTaskFromDb loadCount = ${infoList?.size}")
    // On a null result nothing is added or posted and ready is not opened here.
    if (infoList != null) {
        val taskList = infoList.map { downloadInfo ->
            if (downloadInfo.state.isRecoverableState()) {
                // reset recoverable states to pending
                downloadInfo.state = DownloadStatus.PENDING.name
            }
            // Torrent tasks are also queued in BtModuleHelper.pendingTasks.
            val download = if (downloadInfo.contentType == "application/x-bittorrent") {
                BtPendingDownload(downloadInfo, taskInfoChangeListener, downloadDatabase).apply {
                    BtModuleHelper.pendingTasks.add(this)
                }
            } else {
                val download = HttpDownloadTaskImpl(
                    downloadInfo = downloadInfo, taskInfoChangeListener = taskInfoChangeListener,
                    downloadDatabase = downloadDatabase
                )
                val taskInfo = download.getTaskInfo()
                if (download.downloadInfo.state == DownloadStatus.SUCCESS.name) {
                    taskInfo.progress = download.downloadInfo.contentLength
                } else {
                    // An unfinished HTTP task's progress is the sum of readyLength over its resume
                    // records, or 0 when none are found; for example, records of 300 and 700 give
                    // 1000.
                    val list = download.downloadDatabase.btResumeDao()
                        .findRecordsByKey(download.downloadInfo.taskKey)
                    taskInfo.progress = list?.sumOf { it.readyLength } ?: 0L
                }
                download
            }
            // register in the task map
            taskMap[downloadInfo.taskKey] = download
            download.getTaskInfo()
        }
        // allTasks is loadedTasks itself, so the posted list also holds earlier tasks and is
        // copied by toList outside the lock.
        val allTasks = synchronized(lock) {
            loadedTasks.also { it.addAll(taskList) }
        }
        ensureLoaded()
        tasksLiveData().postValue(allTasks.toList())
        ready.open()
    }
}
