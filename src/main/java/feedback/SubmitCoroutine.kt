package feedback

import app.context.AppContext
import app.net.RetrofitBuilder
import app.util.SettingsStore
import com.google.gson.JsonObject
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import musicplayer.api.FeedbackApi

suspend fun submitFeedback(
    imagePaths: List<String>,
    feedbackViewModel: FeedbackViewModel,
    content: String,
    contact: String
) {
    // The log zip and all image uploads run concurrently; the scope waits for every one before the
    // cache is cleared.
    val sent = coroutineScope {
        val logJob = async {
            FeedbackViewModel.collectLogZip(feedbackViewModel)
        }
        val imageJobs = imagePaths.map { path ->
            async {
                uploadFile(File(path), true)
            }
        }
        val bodyJson = JsonObject()
        var i = 0
        // Keys count only successful uploads, so failures leave no gaps: results [a, null, c] give
        // {"0": a, "1": c}.
        imageJobs.forEach { path ->
            val uploadedUrl = path.await()
            if (uploadedUrl != null) {
                bodyJson.addProperty(i++.toString(), uploadedUrl)
            }
        }
        logJob.await()?.apply {
            bodyJson.addProperty("logPath", this)
        }
        bodyJson.addProperty("from", feedbackViewModel.from)
        // A failed send is caught here and leaves the cache in place.
        runCatching {
            RetrofitBuilder(
                SettingsStore.apiBase().ifEmpty { if (SettingsStore.debugApi) "http://test-api.app.example:8001" else "https://api.app.example" }
            ).create(FeedbackApi::class.java)
                .addFeedback(
                    content, contact, bodyJson.toString()
                )
        }.isSuccess
    }
    // Not sent: the form is kept as the draft, so the page shows it again with its pictures.
    if (!sent) {
        feedbackViewModel.dispatch(FeedbackEvent.OnSubmit)
        return
    }
    // Remove the cached attachment copies once the feedback has been sent
    val cacheDir = File(AppContext.appContext.cacheDir, "feedback")
    if (!cacheDir.exists()) {
        cacheDir.mkdirs()
    }
    // Removes this feedback's originals, compressed copies and log zip; a newer draft's copies in
    // the same folder stay.
    (imagePaths.flatMap { listOf(File(it), File(File(it).parent, "compress_" + File(it).name)) } + File(cacheDir, "log.zip")).forEach { childFile ->
        runCatching {
            if (childFile.exists()) {
                childFile.delete()
            }
        }
    }

}
