/*
 * Turns the view model's pendingUris into MediaFileInfo entries for the file dialog. A Uri that
 * resolves to a readable path is read where it is. Otherwise its content is first copied into the
 * convert_video_tmp cache folder and the copy is read. Uris that fail at any step are dropped, and
 * the remaining list goes to SetFilesCoroutine on the main thread.
 */
package app.ui.mine

import app.context.AppContext
import app.util.MediaPathUtils
import app.compose.isReadableFile
import app.compose.withMainContext
import java.io.File
import java.io.FileOutputStream

class LoadFilesCoroutine(private val viewModel: AutoConverterViewModel) {

    suspend operator fun invoke() {
        // Fallback names for picked files without a display name.
        var nameIndex = System.currentTimeMillis()
        val files = ArrayList<MediaFileInfo>()
        for (uri in viewModel.pendingUris) {
            // Any failure while resolving the path counts as having no path, which sends the Uri
            // to the copy branch.
            val path = try {
                MediaPathUtils.getPathFromUri(AppContext.get(), uri)
            } catch (e: Throwable) {
                null
            }
            val info = if (!path.isNullOrEmpty() && isReadableFile(path)) {
                readFileInfo(path)
            } else {
                // No readable path: copy the content into the cache folder first.
                runCatching {
                    var name = AppContext.get().contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val columnIndex = cursor.getColumnIndex("_display_name")
                            if (columnIndex != -1) cursor.getString(columnIndex) else null
                        } else {
                            null
                        }
                    }
                    // Keeping only the last path segment stops a display name such as "a/b.mp4"
                    // from putting the copy outside the cache folder; that name becomes "b.mp4".
                    name = name?.let { File(it).name }
                    if (name.isNullOrEmpty() || name == "." || name == "..") {
                        // Each nameless Uri takes the next number, so two nameless files in one
                        // run get different names.
                        name = "${nameIndex++}.mp4"
                    }
                    val file = File(convertTmpDir(), name)
                    // An earlier copy with the same name is replaced by a fresh copy.
                    run {
                        // The content is written under a .tmp name and then renamed. If the rename
                        // fails, the .tmp is copied over the target and deleted. If
                        // openInputStream returns null, no .tmp exists, so copyTo throws and
                        // runCatching turns the result into null.
                        val tmpFile = File(convertTmpDir(), "$name.tmp")
                        AppContext.get().contentResolver.openInputStream(uri)?.use { input ->
                            FileOutputStream(tmpFile).use { output ->
                                input.copyTo(output, 8192)
                            }
                        }
                        if (!tmpFile.renameTo(file)) {
                            tmpFile.copyTo(file, true)
                            tmpFile.delete()
                        }
                    }
                    if (file.exists()) readFileInfo(file.absolutePath) else null
                }.getOrNull()
            }
            if (info != null) {
                files.add(info)
            }
        }
        // selectFiles is only changed inside withMainContext.
        withMainContext { SetFilesCoroutine(files, viewModel)() }
    }

    // Cache folder that holds the copies of picked videos.
    private fun convertTmpDir(): File {
        val dir = File(AppContext.get().cacheDir, "convert_video_tmp")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    // Reads the media tags; the title falls back to the file name without its extension.
    private fun readFileInfo(path: String): MediaFileInfo {
        val metadata = readMediaMetadata(AppContext.get(), path, null)
        var title = safeText(metadata?.title)
        if (title.isEmpty()) {
            val name = if (isDocumentPath(path)) {
                pathToDocumentFile(path)?.name ?: ""
            } else if (path.isNotEmpty() && path.contains("/")) {
                path.substring(path.lastIndexOf("/") + 1)
            } else {
                path
            }
            // Only the last extension is dropped, so "clip.final.mp4" gives "clip.final" and a
            // name with no dot is kept whole. Missing metadata numbers become 0.
            title = name.substringBeforeLast(".")
        }
        return MediaFileInfo(
            path,
            title,
            metadata?.duration?.toLongOrNull() ?: 0L,
            safeText(metadata?.artist),
            safeText(metadata?.album),
            metadata?.width?.toIntOrNull() ?: 0,
            metadata?.height?.toIntOrNull() ?: 0,
        )
    }
}
