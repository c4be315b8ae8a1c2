package app.ui.mine

import app.context.AppContext
import java.io.File
import logging.LogFiles
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.awaitTrue

@RunWith(RobolectricTestRunner::class)
class DebugCopyLogsTest {

    /** The debug page's "copy logs" puts a copy of each log file where it can be picked up (external cache). */
    @Test
    fun copyLogsCopiesEachLogFile() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.sContext = app
        val logDir = LogFiles.getLogDir(app).apply { mkdirs() }
        File(logDir, "app.log").writeText("started")

        CopyLogsAction.invoke()
        val copy = File(app.externalCacheDir, "logCopy/app.log")
        awaitTrue { copy.isFile && copy.readText() == "started" }

        assertEquals("started", copy.readText())
    }
}
