/*
 * Copies an image picked by URI into a "cover" directory under the app's files directory. On
 * success it publishes the copied file's path into a Compose state. The suspend invoke builds the
 * target path, hands the byte copy to the inner job on the IO dispatcher, then updates the state.
 */
package app.playlist

import android.net.Uri
import androidx.compose.runtime.MutableState
import app.context.AppContext
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CopyCoverJob(val uri: Uri, val coverState: MutableState<String>): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 出错时静默忽略
        runCatching {
            var target = File(AppContext.getAppContext().filesDir, "cover")
            if (!target.exists()) {
                target.mkdirs()
            }
            // The file is named by the URI's hash, so picking the same URI again overwrites the
            // same file. For example, hash 12345 gives cover/12345.
            target = File(target, uri.hashCode().toString())

            withContext(Dispatchers.IO) {
                CopyUriToFileJob(uri,target).run()
            }
            if (target.exists()) {
                // The marker is appended directly to the path, so <filesDir>/cover/12345 becomes
                // <filesDir>/cover/12345customcover.
                coverState.value = target.absolutePath + "customcover"
            }
        }
    }

    inner class CopyUriToFileJob(val uri: Uri, val target: File) {
        fun run() {
            val resolver = AppContext.getAppContext().contentResolver
            // If the resolver returns null, nothing is written, and the caller's exists check
            // decides whether the state changes.
            resolver.openInputStream(uri)?.use { input ->
                target.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
        }
    }
}
