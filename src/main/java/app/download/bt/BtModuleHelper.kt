package app.download.bt

import app.download.source.CheckResult

object BtModuleHelper {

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
            url = "",
            contentLength = -1L,
            type = "application/x-bittorrent",
            fileName = ""
        )
    }
}
