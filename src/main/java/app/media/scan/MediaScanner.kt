/*
 * Walks a directory tree with a FileFilter and reports, through a callback, each folder that
 * directly holds at least one accepted file. The callback runs for subfolders before their parent,
 * because recursion happens while the parent is still being listed. The depth limit is lifted
 * inside focus folders, which are matched as case-insensitive path prefixes. In a non-root folder,
 * a long run of rejected files stops the listing. Companion helpers build one folder entry without
 * recursion, or collect DocumentFile folders whose files match a suffix list.
 */
package app.media.scan

import androidx.documentfile.provider.DocumentFile
import app.ads.CommonUtils
import app.ignorepath.AppPreferences
import app.log.Logger2
import java.io.File
import java.io.FileFilter
import java.util.Locale

class MediaScanner(
    var maxDepth: Int,
    var maxSkipCount: Int,
    var focusFolders: List<String>
) {
    /**
     * deep is 0 for the caller's starting folder and grows by one per level, and isHidden carries
     * whether any ancestor was hidden.
     */
    fun scanDirectory(
        fileFilter: FileFilter,
        folderFile: File,
        deep: Int,
        isHidden: Boolean,
        notifyMediaFiles: (MediaFileFolder) -> Unit
    ) {
        // Plain prefix test: "/Storage/Music/a" lowercases to match "/storage/music", and so does
        // "/storage/musicbox".
        val isFocusFolder = focusFolders.firstOrNull { focusFolder ->
            folderFile.absolutePath.lowercase(Locale.ENGLISH).startsWith(focusFolder.lowercase(Locale.ENGLISH))
        } != null
        // With maxDepth 3, a folder reached at deep 3 is skipped unless it is under a focus
        // folder.
        if (!isFocusFolder && deep >= maxDepth) {
            return
        }

        if (!folderFile.isDirectory || !folderFile.exists()) {
            return
        }

        val mediaFiles = mutableListOf<File>()
        var skipCount = 0
        try {
            // An unreadable folder gives null from listFiles, which orEmpty turns into an empty
            // loop.
            for (file in folderFile.listFiles().orEmpty()) {
                if (file.isDirectory) {
                    // The same filter decides both which directories are descended into and which
                    // files count as media.
                    if (fileFilter.accept(file)) {
                        scanDirectory(
                            fileFilter,
                            file,
                            deep + 1,
                            isHidden = file.isHidden || isHidden,
                            notifyMediaFiles = notifyMediaFiles
                        )
                    }
                } else if (fileFilter.accept(file)) {
                    mediaFiles.add(file)
                    // skipCount counts consecutive rejected files; an accepted file resets it, and
                    // directories leave it unchanged.
                    skipCount = 0
                } else {
                    skipCount++
                }

                // The starting folder (deep 0) is always listed fully; with maxSkipCount 10, the
                // 11th rejected file in a row stops the loop, and files gathered so far are still
                // reported.
                if (skipCount > maxSkipCount && deep > 0) {
                    CommonUtils.logVerbose("xmedia", "scan file break !!!! path = ${file.absoluteFile.absoluteFile}")
                    break
                }
            }
        } catch (e: Exception) {
            // A failure mid-listing keeps the files already collected, and they are still reported
            // below.
            Logger2.error("xmedia", "scan file error ${e.stackTraceToString()}")
        }

        if (mediaFiles.isNotEmpty()) {
            notifyMediaFiles(
                MediaFileFolder(
                    folderFile = folderFile,
                    mediaFiles = mediaFiles,
                    isHidden = isHidden || folderFile.isHidden,
                )
            )
        }
    }

    data class MediaFileFolder(
        val folderFile: File,
        val mediaFiles: List<File>,
        val isHidden: Boolean
    )

    data class MediaDocumentFileFolder(
        val folderFile: DocumentFile,
        val mediaFiles: List<DocumentFile>,
    )

    private val mediaFoldersCache = mutableMapOf<String, MediaFileFolder>()

    companion object {
        /**
         * Lists only the folder's direct children; a null listing gives an empty list, and hidden
         * reflects only this folder, not its ancestors.
         */
        fun createFolder(file: File, fileFilter: FileFilter): MediaFileFolder {
            val mediaFiles = mutableListOf<File>()
            file.listFiles(fileFilter)?.forEach {
                mediaFiles.add(it)
            }

            return MediaFileFolder(file, mediaFiles, file.isHidden)
        }

        /**
         * collect all folders match suffix list
         */
        fun collectDocumentFolders(dirFile: DocumentFile, suffixList: Array<String>): List<MediaDocumentFileFolder> {
            if (!dirFile.exists()) {
                return emptyList()
            }

            val folders = mutableListOf<MediaDocumentFileFolder>()
            val files = mutableListOf<DocumentFile>()

            // Files without a name are dropped, and empty subdirectories are skipped without
            // recursing, so each result's descendants appear before the folder itself.
            dirFile.listFiles().forEach {
                if (it.isFile && it.name != null && AppPreferences.matchNameSuffix(it.name!!, suffixList)) {
                    files.add(it)
                } else if (it.isDirectory) {
                    if (it.listFiles().isNotEmpty()) {
                        folders.addAll(collectDocumentFolders(it, suffixList))
                    }
                }
            }

            if (files.isNotEmpty()) {
                folders.add(MediaDocumentFileFolder(dirFile, files))
            }

            return folders
        }
    }
}
