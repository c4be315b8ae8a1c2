package app.media.store

import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import app.log.FileUtils
import activity.copyStream
import activity.isDocumentUri
import activity.launchCall
import activity.logError
import activity.logMessage
import activity.toReadableDocument
import app.context.AppContext
import app.network.MediaUtils
import app.storage2.MediaStoreData
import app.storage2.MediaType
import app.util5.MimeTypes
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Writes media files into MediaStore and deletes MediaStore entries for the given mediaType,
 * asking the user for consent where the app has no write access.
 */
class ScopedMediaStoreWriter(val mediaType: MediaType) : MediaStoreApi {

    /**
     * Returns the Uri of the new MediaStore row, or null when the source is missing, the insert
     * fails, the copy fails or the coroutine is cancelled.
     */
    override suspend fun insertMedia(srcPath: String, destUri: String, displayName: String?, deleteSrcWhenSuccess: Boolean, progressListener: ((bytesCopied: Long, totalLength: Long) -> Unit)?): Uri? {
        return withContext(Dispatchers.IO) {
            val srcFile = File(srcPath)
            // A document Uri source is read through the content resolver; otherwise srcPath is
            // read as a plain file.
            var srcDocFile = if (srcPath.isDocumentUri()) srcPath.toReadableDocument() else null
            if (!FileUtils.exists(srcPath) && srcDocFile == null) {
                return@withContext null
            }
            // With no displayName, the text after the last separator is used, for example
            // "/dir/clip.mp4" gives "clip.mp4"; only a separator after index 0 counts, otherwise
            // the name is empty.
            var displayNamestr = displayName ?: run {
                val separatorIndex = srcPath.lastIndexOf(File.separator)
                if (separatorIndex > 0) srcPath.substring(separatorIndex + 1) else ""
            }
            val index = displayNamestr.lastIndexOf(".")
            // The base name drops the last extension only when the dot is past index 0, so
            // ".nomedia" stays whole while "a.b.mp4" becomes "a.b".
            val result = if (index > 0) displayNamestr.substring(0, index) else displayNamestr
            // 名字过长时截断为124个字符并保留扩展名
            if (result.length > 124) {
                // A base name over 124 characters is cut to 124, and the extension looked up for
                // the full name is appended when it is not null.
                val type = MimeTypes.getExtension(displayNamestr)
                displayNamestr = "${result.substring(0, 124)}${if (type != null) ".$type" else ""}"
            }
            val inputDisplayName = displayNamestr
            val contentResolver = AppContext.getAppContext().contentResolver
            val mediaUri = MediaUtils.getMediaUriForPath(mediaType, srcPath)
            val contentValues = ContentValues()
            //设置要保存媒体文件的名字
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, inputDisplayName)
            //设置要保存的媒体文件现在还不可用，配合两处contentValues.clear()，达到防止用户在当前文件复制过程中访问该文件的目的
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1)
            //设置文件的MIME TYPE
            when (mediaType) {
                // Only these three types get a wildcard MIME type; any other type inserts with no
                // MIME column.
                MediaType.VIDEO -> contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/*")
                MediaType.AUDIO -> contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*")
                MediaType.IMAGE -> contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*")
                else -> {}
            }
            //在MediaStore中插入一个新的媒体文件项
            val returnUri = try {
                // A null insert result ends the call with null before any copy starts.
                contentResolver.insert(mediaUri, contentValues) ?: return@withContext null
            } catch (ex: IllegalArgumentException) {
                logError("MIME type cannot be inserted!!!!!!  displayName = $inputDisplayName", ex)
                //无法按此MIME类型插入时，只带待定状态重新插入
                contentValues.clear()
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1)
                // After clear() the retry carries only IS_PENDING, so the display name is dropped
                // as well.
                contentResolver.insert(mediaUri, contentValues) ?: return@withContext null
            }
            // needWriteToStore takes the copy result; a null descriptor or a null input stream
            // yields false, which leads to the row being deleted below.
            val needWriteToStore = contentResolver.openFileDescriptor(returnUri, "w")?.use { parcelFileDescriptor ->
                val fileInputStream = if (srcDocFile != null) {
                    contentResolver.openInputStream(srcDocFile.uri)
                } else {
                    FileInputStream(srcFile)
                }
                if (fileInputStream != null) {
                    // The progress total comes from the document length when the source is a
                    // document, otherwise from the file length.
                    val totalLength = srcDocFile?.length() ?: srcFile.length()
                    val fileOutputStream = FileOutputStream(parcelFileDescriptor.fileDescriptor)
                    // Copying runs in 1024-byte chunks, and each chunk reports the bytes copied so
                    // far against totalLength to progressListener.
                    copyStream(this@withContext, fileInputStream, fileOutputStream, 1024) { bytesCopied ->
                        progressListener?.invoke(bytesCopied, totalLength)
                    }
                } else {
                    return@use false
                }
            } ?: false
            // If the coroutine was cancelled during the copy or the copy failed, the still-pending
            // row is deleted so a partial file never becomes visible.
            if (isActive && needWriteToStore) {
                //*****************重要，可以达到复制过程中用户无法访问该文件的目的************************
                contentValues.clear()
                // clear() comes first so that the update only flips IS_PENDING to 0, which
                // publishes the finished file.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                contentResolver.update(returnUri, contentValues, null, null)
                //*****************重要，可以达到复制过程中用户无法访问该文件的目的************************
                if (deleteSrcWhenSuccess && needWriteToStore) {
                    // Both the document and the plain file are deleted, and whichever does not
                    // exist is simply not there to remove.
                    srcDocFile?.delete()
                    srcFile.delete()
                }
            } else {
                // Removing the pending row leaves no empty entry behind.
                contentResolver.delete(returnUri, null, null)
                return@withContext null
            }
            returnUri
        }
    }

    /**
     * Returns true only when every requested entry was removed; entries the app cannot write need
     * user consent first.
     */
    suspend fun delete(mActivity: FragmentActivity, mediaSources: List<MediaStoreData>): Boolean {
        var result = false
        // An empty list counts as success.
        if (mediaSources.isEmpty()) return true
        val validMediaSources = mutableListOf<MediaStoreData>()
        val invalidMediaSources = mutableListOf<MediaStoreData>()
        mediaSources.forEach { mediaStoreData ->
            val checkPermission = try {
                // An empty update probes write access; success marks the entry as directly
                // deletable, and a null uri marks it invalid.
                mediaStoreData.uri?.let {
                    val values = ContentValues()
                    AppContext.getAppContext().contentResolver.update(it, values, null, null)
                    true
                } ?: let {
                    false
                }
            } catch (securityException: SecurityException) {
                logMessage("checkPermission result  false  mediaStoreData = $mediaStoreData")
                false
            } catch (unsupportedOperationException: UnsupportedOperationException) {
                logMessage("checkPermission result  false  mediaStoreData = $mediaStoreData cause unsupported operation")
                false
            }
            if (checkPermission) {
                validMediaSources.add(mediaStoreData)
            } else {
                invalidMediaSources.add(mediaStoreData)
            }
        }
        if (invalidMediaSources.isNotEmpty()) {
            val contentResolver = AppContext.getAppContext().contentResolver
            val validUris = invalidMediaSources.mapNotNull { mediaStoreData -> mediaStoreData.uri }
            if (validUris.isNotEmpty()) {
                // Entries without access go to the system delete request on the main thread;
                // result reflects what launchCall reports.
                result = MediaStore.createDeleteRequest(contentResolver, validUris).let { pendingIntent ->
                    withContext(Dispatchers.Main) { launchCall(mActivity, pendingIntent.intentSender) }
                }
                // If consent is not given, the directly deletable entries are left untouched.
                if (!result) return result
                // Deletion stops at the first failure, and the rest are skipped with the result
                // staying false.
                validMediaSources.forEach { mediaStoreData ->
                    if (result) {
                        result = withContext(Dispatchers.IO) { deleteScoped(mediaStoreData, mActivity, this@ScopedMediaStoreWriter) }
                    } else {
                        result = false
                    }
                }
            } else {
                // All invalid entries lacked a uri, so success needs at least one valid entry. The
                // call comes before "&& result" so every entry is still attempted after a failure.
                result = validMediaSources.isNotEmpty()
                validMediaSources.forEach { mediaStoreData ->
                    result = withContext(Dispatchers.IO) { deleteScoped(mediaStoreData, mActivity, this@ScopedMediaStoreWriter) } && result
                }
            }
        } else {
            // Each entry is attempted, and any single failure makes the overall result false.
            result = true
            validMediaSources.forEach { mediaStoreData ->
                result = withContext(Dispatchers.IO) { deleteScoped(mediaStoreData, mActivity, this@ScopedMediaStoreWriter) } && result
            }
        }
        return result
    }
}
