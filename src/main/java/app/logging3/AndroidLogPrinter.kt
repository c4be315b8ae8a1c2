/*
 * Forwards log lines to Logcat, mapping priority 1 to 5 onto verbose, debug, info, warn and error;
 * any other priority logs at debug. The throwable argument is never written.
 */
package app.logging3

import android.util.Log
import app.logging.Logger

class AndroidLogPrinter : Logger.LogPrinter {
    override fun print(t: Throwable?, priority: Int, tag: String, message: String) {
        when (priority) {
            1 -> {
                Log.v(tag, message)
            }
            2 -> {
                Log.d(tag, message)
            }
            3 -> {
                Log.i(tag, message)
            }
            4 -> {
                Log.w(tag, message)
            }
            5 -> {
                Log.e(tag, message)
            }
            else -> {
                Log.d(tag, message)
            }
        }
    }
}
