package app.download.bt

import app.download.source.CheckResult

object BtModuleHelper {

    /** Restored BT tasks, kept until the BT module can take them. */
    val pendingTasks = ArrayList<BtPendingDownload>()

    /**
     * A torrent link needs the BT module, a split that isn't installed: the check answers so.
     */
    fun prepareTorrent(): CheckResult = createNotInstalledTask()

    /**
     * Created on first access, and the same list is returned on every access afterwards.
     */
    val lazyEmptyList = lazy {
        ArrayList<CheckResult>()
    }

    /**
     * Code -2 with contentLength -1 and an empty url and fileName.
     */
    fun createNotInstalledTask(): CheckResult {
        return CheckResult(
            -2,
            "not install bt module",
            taskKey = "",
            contentLength = -1L,
            contentType = "application/x-bittorrent",
            suggestName = ""
        )
    }
}
