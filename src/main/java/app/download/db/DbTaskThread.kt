/*
 * Mutable data record with defaults: length starts at -1, the counters at zero, and time at the
 * current clock in milliseconds.
 */
package app.download.db

data class DbTaskThread(
    var taskKey: String = "",
    var position: Long = 0,
    var length: Long = -1,
    var readyLength: Long = 0,
    var time: Long = System.currentTimeMillis(),
    var retryCount: Int = 0,
    var extUrl: String = "",
    var extFilename: String = ""
)
