package app.crash

import android.content.Context
import android.os.Bundle

/** The crash-collecting component: started once, and the event logger of the analytics. */
interface CrashCollector {
    fun init()

    fun logEvent(context: Context, event: String, params: Bundle?)

    /** A line for the crash log (no-op where the collector keeps none). */
    fun log(msg: String) {}
}

/** The crash-reporting component, started once per process. */
interface CrashReporter {
    fun init()
}

/**
 * The optional crash components of the app: each stays null until one is set, and is started at
 * most once per process (configured), from CrashUtilsInitializer, the first-day retention task or
 * MainInitTask, whichever runs first.
 */
object CrashComponents {
    @JvmField
    var collector: CrashCollector? = null

    @JvmField
    var reporter: CrashReporter? = null

    @JvmField
    var configured: Boolean = false

    /** The collector as the analytics logs its events through it. */
    val logger: CrashCollector?
        get() = collector
}
