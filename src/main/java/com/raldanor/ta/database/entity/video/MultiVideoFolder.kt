/*
 * Groups several video folders into one value whose equality and hash ignore folder order:
 * folderPaths keeps the non-empty paths, equals compares folder counts and then path membership,
 * and hashCode sums the path hashes once and caches the total.
 */
package com.raldanor.ta.database.entity.video

import app.context.AppContext
import storage.PathResolver

data class MultiVideoFolder(
    val folderInfo: List<VideoFolderInfo>
) {
    /**
     * Null or empty paths are dropped, so folders with paths "/a" and null give ["/a"].
     */
    val folderPaths: List<String> = folderInfo.filter { !it.path.isNullOrEmpty() }.map { it.path!! }
    val folderAbsPaths: List<String> = folderInfo.filter { !it.path.isNullOrEmpty() }
        .map { it.path ?: "" }.map {
            // Relative paths are resolved, and if toAbsolutePath returns null the relative path is
            // kept.
            if (PathResolver.isRelativePath(it)) {
                PathResolver.toAbsolutePath(it) ?: it
            } else {
                it
            }
        }

    override fun equals(other: Any?): Boolean {
        if (other !is MultiVideoFolder) {
            return false
        }
        if (other.folderInfo.size != folderInfo.size) {
            return false
        }
        // Membership is tested with contains, so {"/a","/b"} equals {"/b","/a"}.
        other.folderPaths.forEach {
            if (!folderPaths.contains(it)) {
                return false
            }
        }
        return true
    }

    /**
     * hash code方式：各文件夹路径的hash值求和。
     * 求和原因：为了保证同一组文件夹无论输入顺序如何，hash值都是一致的
     */
    private var cachedHashCode = -1
    override fun hashCode(): Int {
        // -1 marks the cached hash as not yet computed.
        if (cachedHashCode == -1) {
            var sumHashCode = 0
            folderPaths.forEach {
                sumHashCode += it.hashCode()
            }

            cachedHashCode = if (sumHashCode == 0) {
                0
            } else {
                sumHashCode
            }
        }

        return cachedHashCode
    }
}
