package music.upload

import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * The cleanup DalleZoManager launches when the user leaves Listen Together: it removes the whole
 * temporary upload folder (every song's split chunks), so nothing else may be kept there. Failures
 * are ignored. The constructor's argument is unused (the compiled coroutine's completion, which the
 * caller passes as null).
 */
class ExitDalleZoCoroutine(@Suppress("UNUSED_PARAMETER") completion: Any?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { File(AudioFileSplitter.tempRootDir).deleteRecursively() }
    }
}
