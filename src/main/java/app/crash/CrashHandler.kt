package app.crash

import app.logging.Logger

/**
 * The process's handler of uncaught exceptions (installed by CrashUtilsInitializer): it logs the
 * crash, then hands it on to the handler that was installed before it.
 */
object CrashHandler : Thread.UncaughtExceptionHandler {
    @JvmField
    var defaultHandler: Thread.UncaughtExceptionHandler? = null

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Logger.log("CrashUtils", "uncaught exception in ${thread.name}", throwable)
        defaultHandler?.uncaughtException(thread, throwable)
    }
}
