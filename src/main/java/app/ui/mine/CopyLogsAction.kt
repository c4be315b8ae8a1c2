/*
 * Copies the app's log directory into a logCopy folder under the external cache directory. The
 * file work runs on an IO coroutine, so invoke returns at once.
 */
package app.ui.mine

import app.context.AppContext
import logging.LogFiles.getLogDir
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

object CopyLogsAction : () -> Unit {
    override fun invoke() {
        val oldLogDir = getLogDir(AppContext.instance)
        val newLogDir = File(AppContext.instance.externalCacheDir, "logCopy")
        // Value intentionally unused
        countryList
        kotlinx.coroutines.MainScope().launch(Dispatchers.IO) {
            copyDir(newLogDir, oldLogDir)
        }
    }
}
