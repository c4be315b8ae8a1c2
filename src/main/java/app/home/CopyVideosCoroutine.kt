/*
 * Builds the list of videos to convert from the uris the user selected, then hands it to the view
 * model. Each uri is first turned into a readable file path; if that works, media metadata is read
 * straight from the path. Otherwise the content is copied into a per-uri cache folder and the
 * metadata is read from the copy. Once every uri has been tried, the result either replaces
 * convertTasks or, when it is empty, dispatches ShowSelectFileDialog; this last step runs on the
 * main context.
 */
package app.home

import android.net.Uri
import app.context.AppContext
import app.media4.FfmpegInfo
import app.ui.mine.SelectVideoData
import app.util.AnalyticsEvents
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

suspend fun copyVideosCoroutine(
    viewModel: VideoListViewModel,
) {
    // The counter is used only when a copied file has no display name, and it goes up by one each
    // time. For example, if it starts at 5000, the first unnamed copy is 5000.mp4 and the next is
    // 5001.mp4.
    var index = System.currentTimeMillis()
    val selectVideos = arrayListOf<SelectVideoData>()
    for (uri in viewModel.selection) {
        // Any throwable from path resolution counts as no path, so the uri goes on to the copy
        // branch.
        val path = try {
            getPathFromUri(AppContext.getAppContext(), uri)
        } catch (e: Throwable) {
            null
        }
        if (path != null && path.isNotEmpty() && path.isReadableFile()) {
            val info = FfmpegInfo.read(AppContext.getAppContext(), path, null)
            // The metadata title is used if it is non-empty after stripTitleWords. Otherwise the
            // file name without its last extension is used, e.g. "/x/clip.final.mp4" gives
            // "clip.final".
            val title = info?.title.stripTitleWords().ifEmpty {
                val name = if (isDocumentPath(path)) {
                    getDocumentFile(path)?.name ?: ""
                } else if (path.isNotEmpty() && path.contains("/")) {
                    // This local index hides the outer counter and does not change it.
                    val index = path.lastIndexOf("/")
                    path.substring(index + 1)
                } else {
                    path
                }
                name.substringBeforeLast(".")
            }
            selectVideos.add(
                SelectVideoData(
                    path,
                    title,
                    info?.duration?.toLongOrNull() ?: 0L,
                    info?.artist.stripTitleWords(),
                    info?.album.stripTitleWords(),
                    info?.width?.toIntOrNull() ?: 0,
                    info?.height?.toIntOrNull() ?: 0
                )
            )
            continue
        }
        // Failed copies return null and are dropped without any message.
        val data = copyUriToCache(uri) { index++ }
        if (data != null) {
            selectVideos.add(data)
        }
    }
    withMainContext {
        AnalyticsEvents.logEvent2(
            "video_list",
            "act" to "pick_video_dialog",
            "count" to selectVideos.size.toString()
        )
        if (selectVideos.isEmpty()) {
            viewModel.dispatch(ShowSelectFileDialog())
        } else {
            viewModel.convertTasks.apply {
                // Clearing before adding replaces any earlier selection instead of appending to
                // it.
                clear()
                addAll(selectVideos)
            }
        }
    }
}

private fun convertTempDir(): File {
    val dir = File(AppContext.getAppContext().cacheDir, "convert_video_tmp")
    // The directory is returned even if mkdirs fails; a later write there then throws and
    // copyUriToCache returns null.
    if (!dir.exists()) {
        dir.mkdirs()
    }
    return dir
}

// Copies the content behind the uri into the cache; nextIndex names files without a display name.
private fun copyUriToCache(uri: Uri, nextIndex: () -> Long): SelectVideoData? = runCatching {
    AnalyticsEvents.logEvent2("video_list", "act" to "copy_file")
    val cursor = AppContext.getAppContext().contentResolver.query(uri, null, null, null, null)
    // Only the first row is read, and use closes the cursor.
    var fileName = cursor?.use {
        if (it.moveToFirst()) {
            val columnIndex = it.getColumnIndex("_display_name")
            if (columnIndex != -1) {
                return@use it.getString(columnIndex)
            }
        }
        null
    }?.substringAfterLast('/')?.takeIf { it != "." && it != ".." }
    if (fileName.isNullOrEmpty()) {
        fileName = "${nextIndex()}.mp4"
    }
    // A name-based UUID of the uri string gives the same folder for the same uri on every call,
    // which is what lets an existing copy be reused.
    val dir = File(convertTempDir(), UUID.nameUUIDFromBytes(uri.toString().toByteArray()).toString())
    dir.mkdirs()
    val file = File(dir, fileName)
    // A cached copy of the same source with the same name is reused without copying again.
    if (!file.exists()) {
        // The content is written to a ".tmp" file first and then moved into place
        val tempFile = File(dir, "$fileName.tmp")
        // If openInputStream returns null, nothing is written and the exists check below fails.
        AppContext.getAppContext().contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(tempFile).use { output ->
                input.copyTo(output, 8192)
            }
        }
        // If the rename fails, the content is copied and the temp file is deleted.
        if (!tempFile.renameTo(file)) {
            tempFile.copyTo(file)
            tempFile.delete()
        }
    }
    // Whether the result is data or null depends only on whether the final file now exists.
    if (file.exists()) {
        val info = FfmpegInfo.read(AppContext.getAppContext(), file.absolutePath, null)
        // Here the fallback title comes from the cached file name, which is the display name, e.g.
        // "holiday.mp4" gives "holiday".
        val title = info?.title.stripTitleWords().ifEmpty {
            val absolutePath = file.absolutePath
            val name = if (isDocumentPath(absolutePath)) {
                getDocumentFile(absolutePath)?.name ?: ""
            } else if (absolutePath.isNotEmpty() && absolutePath.contains("/")) {
                absolutePath.substring(absolutePath.lastIndexOf("/") + 1)
            } else {
                absolutePath
            }
            name.substringBeforeLast(".")
        }
        SelectVideoData(
            file.absolutePath,
            title,
            info?.duration?.toLongOrNull() ?: 0L,
            info?.artist.stripTitleWords(),
            info?.album.stripTitleWords(),
            info?.width?.toIntOrNull() ?: 0,
            info?.height?.toIntOrNull() ?: 0
        )
    } else {
        AnalyticsEvents.logEvent2("video_list", "act" to "copy_file_fail")
        null
    }
}.getOrNull()
