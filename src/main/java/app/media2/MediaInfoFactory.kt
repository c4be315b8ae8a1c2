/*
 * Builds AudioInfo and VideoInfo records from scanner results, plain files and DocumentFile
 * entries. Each builder takes a new id from AppPreferences.nextId() and fills the record inside
 * also before returning it. DocumentFile builders get their path from getDocumentPath and their
 * parent folder from getParentPath, while plain-file builders use File.parentFile. Titles come
 * from a suggested name, a document's display name or the last path segment, and only the audio
 * builder passes them through stripTitleWords.
 */
package app.media2

import android.net.Uri
import activity.isDocumentUri
import activity.toReadableDocument
import androidx.documentfile.provider.DocumentFile
import app.context.AppContext
import app.ignorepath.AppPreferences
import app.media.scan.MediaVideoLoader
import app.storage.FileCompatAPI
import app.storage3.StorageUtil
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.video.VideoInfo
import app.log.Logger2
import java.io.File
import java.net.URLEncoder

internal object MediaInfoFactory {

    /**
     * Holds the substrings that stripTitleWords removes, matched ignoring case and applied in list
     * order.
     */
    private val titleStopWords: ArrayList<String> = arrayListOf()

    fun createAudioInfo(file: DocumentFile, suggestName: String?): AudioInfo {
        // A non-null suggestName wins over the document's own name, and with neither the title
        // starts empty.
        val fileName = suggestName ?: file.name ?: ""

        return AudioInfo(AppPreferences.nextId()).also {
            it.title = stripTitleWords(fileName)
            it.path = getDocumentPath(file)
            it.parentFolder = getParentPath(file)
        }
    }

    fun createVideoInfo(mediaData: MediaVideoLoader.MediaVideoData): VideoInfo {
        return VideoInfo(AppPreferences.nextId()).also {
            val filePath = mediaData.path
            it.path = filePath
            it.mediaId = mediaData.mediaId
            it.resolution = mediaData.resolution
            it.size = mediaData.size
            it.durationTime = mediaData.duration
            it.dateModify = mediaData.dateModified
            it.mimeType = mediaData.mimeType
            it.width = mediaData.width
            it.height = mediaData.height

            val file = File(filePath)
            val appContext = AppContext.getAppContext()
            it.isExternalSD = StorageUtil.isInExternalRoot(appContext, file)
            // A document URI uses its display name, a path with a slash uses the text after the
            // last slash (/sdcard/Movies/a.mp4 gives a.mp4), and any other path is used whole. An
            // empty result, as for a path ending in a slash, falls back to File.name.
            val vTitle = if (isDocumentUri(filePath)) { // URI
                val documentFile = toReadableDocument(filePath)
                documentFile?.name ?: ""
            } else if (filePath.isNotEmpty() && filePath.contains("/")) {
                filePath.substring(filePath.lastIndexOf("/") + 1)
            } else {
                filePath
            }.ifEmpty { file.name }
            it.title = vTitle
            it.isHidden = if (file.isHidden) 1 else 0
            it.isLoadDetail = false
            it.parentFolder = file.parentFile.absolutePath
        }
    }

    fun createVideoInfoFromDocument(file: DocumentFile, suggestName: String?): VideoInfo {
        val fileName = suggestName ?: file.name ?: ""

        return VideoInfo(AppPreferences.nextId()).also {
            // The name is stored as given, without stripTitleWords, and among these builders only
            // this one sets isNew.
            it.title = fileName
            it.path = getDocumentPath(file)
            it.dateModify = file.lastModified()
            it.size = file.length()
            it.isNew = true
            it.parentFolder = getParentPath(file)
        }
    }

    fun createVideoInfoFromFile(file: File, isHidden: Boolean): VideoInfo {
        val filePath = file.path
        val fileName = if (isDocumentUri(filePath)) { // URI
            val documentFile = toReadableDocument(filePath)
            documentFile?.name ?: ""
        } else if (filePath.isNotEmpty() && filePath.contains("/")) {
            filePath.substring(filePath.lastIndexOf("/") + 1)
        } else {
            filePath
        }.ifEmpty { file.name }

        return VideoInfo(AppPreferences.nextId()).also {
            it.path = filePath
            it.size = file.length()
            it.title = fileName
            it.dateModify = file.lastModified()
            it.isLoadDetail = false
            it.parentFolder = file.parentFile.absolutePath
            it.isExternalSD = StorageUtil.isInExternalRoot(AppContext.getAppContext(), file)
            // The caller's flag is ORed with the file's own hidden attribute, and the record
            // stores the result as 1 or 0.
            it.isHidden = if (isHidden || file.isHidden) 1 else 0
        }
    }

    fun getDocumentPath(file: DocumentFile): String {
        var documentFile = file
        // For this DocumentFile class, if the private field b holds a File, its absolute path is
        // returned instead of the URI string. Any lookup failure is logged and the URI string is
        // used instead.
        if (documentFile.javaClass.name == "androidx.documentfile.provider.RawDocumentFile") {
            try {
                val field = documentFile.javaClass.getDeclaredField("b").apply { isAccessible = true }
                val rawFile = field.get(documentFile)
                if (rawFile is File) {
                    return rawFile.absolutePath
                }
            } catch (t: Exception) {
                Logger2.log("xmedia", "getDocumentFile error, ${t.message}")
            }
        }
        return documentFile.uri.toString()
    }

    fun getParentPath(documentFile: DocumentFile): String? {
        var parentUri: Uri? = null
        val file = documentFile.parentFile
        if (file != null) {
            parentUri = file.uri
        } else {
            // With no parent DocumentFile, the URI is cut at its last %2F, which is what
            // URLEncoder.encode gives for a slash. For example, .../primary%3AMovies%2Fa.mp4
            // becomes .../primary%3AMovies, and the cut URI is kept only if toReadableDocument
            // resolves it to a directory.
            val fileString = documentFile.uri.toString()
            val encodedFir = URLEncoder.encode("/")
            val securityEndIndex = fileString.lastIndexOf(encodedFir)
            if (securityEndIndex > 0) {
                val doubleSearchPath = fileString.substring(0, securityEndIndex)
                if (isDocumentUri(doubleSearchPath)) {
                    val doubleSearch = toReadableDocument(doubleSearchPath)
                    if (doubleSearch != null && doubleSearch.isDirectory) {
                        parentUri = doubleSearch.uri
                    }
                }
            }
        }
        return if (parentUri != null) {
            with(FileCompatAPI) { parentUri.toSafeString2() }
        } else {
            null
        }
    }

    fun stripTitleWords(originTitle: String?): String {
        // A null title gives an empty string. Only the outer whitespace is trimmed, so removing a
        // word in the middle can leave a double space.
        var title = originTitle ?: return ""
        for (stopWord in titleStopWords) {
            if (stopWord.isNotEmpty()) {
                title = title.replace(stopWord, "", true)
            }
        }
        return title.trim()
    }
}
