/*
 * Runs one of several fixed actions, chosen by the integer id given at construction, on whatever
 * thread executes it. Ids 0 to 3 each call one static method. Every other id may log a debug line
 * and then inserts an empty row into the content provider URI built for the "release" path. If
 * that insert fails, the error is logged and not rethrown.
 */
package app.ipc

import android.content.ContentValues
import android.net.Uri
import app.config7.ConfigHolder
import app.logging.KoiLogging
import app.provider.ProviderUtil
import com.facebook.appevents.aam.MetadataIndexer
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.NativeProtocol
import com.inmobi.media.R3

/**
 * Runnable whose [id] selects the task; any other id sends the IPC release signal.
 */
class ProcessFlushTask(@JvmField val id: Int) : Runnable {

    override fun run() {
        when (id) {
            0 -> {
                MetadataIndexer.a()
            }
            1 -> {
                ModelManager.b()
            }
            2 -> {
                NativeProtocol.a()
            }
            3 -> {
                R3.e0()
            }
            else -> {
                // The debug line is logged only when the config holder is enabled and its config
                // has logging turned on; in every other case the flag stays false.
                var shouldLog: Boolean = if (ConfigHolder.enabled) {
                    ConfigHolder.config
                    val config = ConfigHolder.config
                    config.logEnabled
                } else {
                    false
                }
                if (shouldLog) {
                    KoiLogging.logger.debug("Koi-", "--IPC--release--log")
                }

                // The context and URI are fetched before the try block, so a failure in either is
                // not caught here and propagates out of run().
                val context = ConfigHolder.config.getContext()
                val uri: Uri = ProviderUtil.getUri(context, "release")
                try {
                    val contentResolver = ConfigHolder.config.getContext().contentResolver
                    // An empty ContentValues is sent, so the insert carries no column data and the
                    // call itself is the signal.
                    val cv: ContentValues? = ContentValues()
                    contentResolver.insert(uri, cv)
                } catch (ex: Exception) {
                    // Any exception from the resolver or provider is logged as an error and
                    // swallowed, so run() returns normally.
                    val errorMsg = ex.toString() + "flushUri call contentResolver error "
                    KoiLogging.logger.error("Koi-", errorMsg)
                }
            }
        }
    }
}
