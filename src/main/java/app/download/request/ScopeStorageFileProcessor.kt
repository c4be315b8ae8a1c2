/*
 * Copies a finished download into shared storage after the rest of the chain has run, and returns
 * the new location as a File. A document-URI fileDir gets its copy through copyFileToDir. Any
 * other fileDir gets a MediaStore entry, with the collection chosen from the file name's MIME
 * type. Only copyPublicStorage == false skips this, so a null flag still copies.
 */
package app.download.request

import android.net.Uri
import android.provider.DocumentsContract
import android.webkit.MimeTypeMap
import android.util.Log
import app.context.AppContext
import app.download.source.FileResolver
import app.file.copyFileToDir
import app.mediastore.MediaStoreHelper
import app.storage2.MediaType
import com.raldanor.dd.exception.DownloadFileException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.File

class ScopeStorageFileProcessor : FileResolver {
    @Throws(DownloadFileException::class)
    override fun resolveFile(chain: ProcessChain): File {
        val finalFile = chain.proceed()
        val task = chain.taskInfo
        if (task.downloadUrl.copyPublicStorage == false) return finalFile

        Log.d("xdownload", "taskInfo:$task finalFile:$finalFile")

        // runBlocking holds the calling thread until the copy or insert is done.
        val targetPath: String? = runBlocking {
            val externalStorageScoped = DocumentsContract.isDocumentUri(
                AppContext.appContext,
                Uri.parse(task.fileDir)
            )
            if (externalStorageScoped) {
                val data = withContext(Dispatchers.IO) {
                    copyFileToDir(
                        task.fileDir,
                        finalFile.absolutePath,
                        task.fileName,
                        null,
                    )
                }
                data as String
            } else {
                var mimeType = ""
                // replace strips '.tmp' and '.xdl' anywhere in the name, so 'a.tmp.mp4' becomes
                // 'a.mp4'. If MimeTypeMap finds no extension, everything after the first dot is
                // used, so 'a.b.c' gives 'b.c'. An unknown extension leaves mimeType empty and
                // maps to DOWNLOADS.
                val name = task.fileName.replace(".tmp", "").replace(".xdl", "")
                var extension = MimeTypeMap.getFileExtensionFromUrl(name)
                if (extension.isNullOrEmpty()) {
                    val index = name.indexOf(".")
                    if (index >= 0) {
                        extension = name.substring(index + 1, name.length)
                    }
                }
                if (extension != null) {
                    mimeType =
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
                }
                val type = when {
                    mimeType.startsWith("video") -> {
                        MediaType.VIDEO
                    }
                    mimeType.startsWith("audio") -> {
                        MediaType.AUDIO
                    }
                    mimeType.startsWith("image") -> {
                        MediaType.IMAGE
                    }
                    else -> {
                        MediaType.DOWNLOADS
                    }
                }
                val copyPath = finalFile.absolutePath
                // A failed insert ends the task with DownloadFileException. Otherwise the queried
                // path is used, with the URI string as the fallback.
                val uri = MediaStoreHelper.insert(type, copyPath) ?: throw DownloadFileException(finalFile, "MediaStore insert failed")
                MediaStoreHelper.query(uri)?.path ?: uri.toString()
            }
        }

        return File(targetPath!!)
    }

}
