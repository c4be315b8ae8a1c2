package app.file

import app.context.AppContext
import app.storage3.StorageUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Deleting plain files, given by their path on the device: through StorageUtil, which removes a
 * file on a removable card through its document when it can't be deleted directly.
 */
object FileApi : FileOperations {
    override fun canDelete(path: String): Boolean = StorageUtil.isWritable(File(path))

    override suspend fun delete(path: String): Boolean = withContext(Dispatchers.IO) {
        StorageUtil.deleteFileOrDocument(AppContext.getAppContext(), File(path))
    }
}

/** True for a path of the file system (not a content or document uri). */
fun String.isRawFile(): Boolean = startsWith("/") || startsWith("file://")
