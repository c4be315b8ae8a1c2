package feedback

import android.net.Uri
import app.context.AppContext
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Any failure is returned in the Result, not thrown.
 */
@Suppress("DEPRECATION")
suspend fun imageAddCoroutine(
    imageUri: Uri,
    feedbackViewModel: FeedbackViewModel
) = runCatching {
    val file = File(AppContext.appContext.cacheDir, "feedback")
    if (!file.exists()) {
        file.mkdirs()
    }
    // Named by the URI hash, so picking the same URI again overwrites one file.
    val path = File(file, "tmp_${imageUri.hashCode()}")

    // Copy the picked image into the app cache so it can be read as a plain file later
    withContext(Dispatchers.IO) {
        AppContext.appContext.contentResolver.openInputStream(imageUri)?.use { inputStream ->
            path.outputStream().use { outputStream ->
                inputStream.copyTo(outputStream)
            }
        }
    }
    // A null input stream writes nothing, so no attachment is added.
    if (path.exists() && path.absolutePath !in feedbackViewModel.attachments) {
        feedbackViewModel.attachments.add(path.absolutePath)
    }
}
