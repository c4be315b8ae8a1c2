package logging

import android.content.Context
import java.io.File

/** Where the app's log files are written (PLogInitializer) and read back (feedback, copy logs). */
object LogFiles {
    fun getLogDir(context: Context): File = File(context.filesDir, "log")
}
