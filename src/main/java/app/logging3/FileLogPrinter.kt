/*
 * Writes log lines to a directory on disk through a native logger. The constructor resolves and
 * creates the directory, finds the process name and initializes the native logger once. After
 * that, print formats each entry with a shared cached date format and appends the stack trace of
 * any throwable.
 */
package app.logging3

import android.app.Application
import android.os.Build
import android.util.Log
import app.logging.Logger
import com.zalladex.logger.LogNative
import format.cache.CachedDateFormat
import format.cache.FormatCache
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.text.Format
import java.util.Locale
import java.util.TimeZone

class FileLogPrinter(file: File) : Logger.LogPrinter {

    private val nativeLogger = LogNative()

    init {
        // Given an existing file, its parent directory is used; any other path, even one that does
        // not exist yet, is taken as the directory itself.
        var path = if (file.isFile) {
            file.parent
        } else {
            file.absolutePath
        }
        // Example: /data/logs becomes /data/logs/.
        if (!path.endsWith(File.separator)) {
            path += File.separator
        }

        Log.d("plog", "init path = $path")
        val saveFilePath = File(path)
        if (!saveFilePath.exists()) {
            saveFilePath.mkdirs()
        }
        val processName: String
        // Application.getProcessName is available from API 28. Earlier releases read the name by
        // reflection from ActivityThread, and if that fails the stack trace is printed and an
        // empty name is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName()
        } else {
            processName = try {
                val activityThread = Class.forName("android.app.ActivityThread")
                val getProcessName = activityThread.getDeclaredMethod("currentProcessName")
                getProcessName.invoke(null) as String
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
        nativeLogger.init(path, processName);
    }

    override fun print(t: Throwable?, priority: Int, tag: String, message: String) {
        val mainStringBuilder = StringBuilder()
        val format = dateFormat.format(System.currentTimeMillis()) + " "
        // The entry is the timestamp, a space, then tag:message; any stack trace follows with no
        // separator.
        mainStringBuilder.append(format).append(tag).append(":").append(message)
        if (t != null) {
            var throwableToBeDisplayed: Throwable? = t
            // Walks the cause chain. For an IOException caused by UnknownHostException the loop
            // stops on the cause, so only the message line is logged.
            while (throwableToBeDisplayed != null) {
                if (throwableToBeDisplayed is UnknownHostException) {
                    break
                }
                throwableToBeDisplayed = throwableToBeDisplayed.cause
            }
            val stringBuilder = StringBuilder()
            if (throwableToBeDisplayed != null) {
                // We found a UnknownHostException : we will not output a stacktrace.
            } else {
                val sw = StringWriter()
                val pw = PrintWriter(sw)
                t.printStackTrace(pw)
                pw.flush()
                stringBuilder.append(sw.toString())
            }
            mainStringBuilder.append(stringBuilder.toString())
        }
        nativeLogger.log(mainStringBuilder.toString());
    }

    companion object {
        // Date format taken from the shared format cache, or created and added to it
        private val dateFormat: CachedDateFormat = run {
            val formatCache = CachedDateFormat.formatCache
            val zone = TimeZone.getDefault()
            val locale = Locale.getDefault()
            val key = FormatCache.CacheKey("yyyy-MM-dd kk:mm:ss", zone, locale)
            val cache = formatCache.cache
            var value: Format? = cache[key]

            if (value == null) {
                value = CachedDateFormat(zone, locale)

                // putIfAbsent covers a race: if another thread stored a format for this key first,
                // that instance is used instead of the new one.
                cache.putIfAbsent(key, value)?.let {
                    value = it
                }
            }
            return@run value as CachedDateFormat
        }
    }
}
