/*
 * Holds the clarify screen's observable state and the work behind it. The action classes read
 * state through currentState and replace it with copies. uploadJob keeps the running clarify
 * coroutine so StartClarifyAction can cancel it before launching another, and coverUrl is what
 * ClarifyToggleAction passes on when clarify is turned on. resolveCoverUrl turns a cover reference
 * into an uploaded URL, caching the fallback cover as a temp file first.
 */
package clarify

import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.compose.withIoContext
import app.context.getAppContext
import app.network2.ApiClients
import com.raldanor.musicplayer.utils.AppFileUploader
import kotlinx.coroutines.Job
import musicplayer.api.AiTaskApi
import okio.Buffer
import java.io.File
import java.io.FileOutputStream

class CoverClarifyViewModel : ViewModel() {
    val state: MutableState<CoverClarifyViewState>
    var uploadJob: Job? = null
    /**
     * Created on first access only; SYNCHRONIZED makes concurrent first reads share one instance.
     */
    val repository: AiTaskApi by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        ApiClients.createService(AiTaskApi::class.java) as AiTaskApi
    }
    var coverUrl: String? = null

    init {
        // Starts on page step 0 with loadResult and useClarify both false.
        val mutableStateOf = mutableStateOf(CoverClarifyViewState(0, false, false))
        state = mutableStateOf
    }

    fun currentState(): CoverClarifyViewState {
        val state = this.state
        val value = state.value as CoverClarifyViewState
        return value
    }

    suspend fun uploadCover(coverUrl: String) {
        val block = ShowInitPageCoroutine(
            this,
            true,
            coverUrl,
            null,
        ) as suspend CoroutineScope.() -> Unit
        withIoContext(
            block = block,
        )
    }

    suspend fun resolveCoverUrl(rawUrl: String, fallbackUrl: String): String? {
        val http = rawUrl.startsWith("http")
        if (http) {
            val url = rawUrl.removeSuffix("customcover")
            return url
        }
        // Only the fallback reference is fetched and cached; any other non-http reference is used
        // as a local file path.
        val useCustomCover = (rawUrl == fallbackUrl)
        val tmpFile = if (!useCustomCover) {
            val returningValue = File(rawUrl.removeSuffix("customcover"))
            returningValue
        } else {
            if (rawUrl.isEmpty()) {
                return null
            }
            // Reuse the cached copy or write the cover bytes to the cache file
            val runCatching = runCatching {
                val file = File(cacheFilePath(url = rawUrl))
                if (file.isFile && file.exists()) {
                    return@runCatching file
                }
                val coverBytes = app.network.PlatformSupport.loadCoverPngBytes(rawUrl)
                // Empty bytes return null before the file is opened, so no empty cache file is
                // written.
                if (coverBytes.isEmpty()) {
                    return@runCatching null
                }
                val fileOutputStream = FileOutputStream(file)
                fileOutputStream.use { fos ->
                    Buffer().use { buffer ->
                        buffer.write(coverBytes)
                        buffer.writeTo(fos)
                    }
                }
                file
            }
            // Exceptions thrown inside the block, such as I/O errors, become null here.
            val getOrNull = runCatching.getOrNull()
            getOrNull
        }
        if (tmpFile == null) {
            return null
        }
        val uploadHelper = AppFileUploader()
        val uploadResult = uploadHelper.upload(tmpFile, "pic")
        if (uploadResult == null) {
            return null
        }
        // Drops the query part, so an upload result of a.jpg?t=1 becomes a.jpg.
        return uploadResult.substringBefore("?")
    }

    /**
     * Builds <cache>/temp/temp_<url hashCode>.jpg and creates the temp folder if it is missing.
     * For example, a hashCode of -42 gives temp_-42.jpg, and the same URL always yields the same
     * path.
     */
    fun cacheFilePath(url: String): String {
        val hashCode = url.hashCode()
        val baseDir = File(getAppContext().getCacheDir(), "temp")
        val exists = baseDir.exists()
        if (!exists) {
            val mkdirs = baseDir.mkdirs()
            mkdirs
        }
        val path = "${baseDir.getAbsolutePath()}/temp_${hashCode}.jpg"
        return path
    }
}
