package app.ignorepath

import app.util5.HashUtils
import com.raldanor.ta.database.MediaDatabase
import com.raldanor.ta.database.entity.IgnorePath
import java.util.concurrent.ConcurrentHashMap

/**
 * The stored paths of one kind (IgnorePath.pathType == kind), such as the folders the scan ignores
 * (IgnorePathConstants.kindFour). They are read from the database once and cached under the hash of
 * key; removing that entry from cache makes the next read load them again.
 */
class MediaStats(val kind: Int) {
    val key: String = "ignore_path_$kind"

    val cache: MutableMap<Int, List<String>> = ConcurrentHashMap()

    private val dao get() = MediaDatabase.instance.ignorePathDao()

    fun getCode(): Int = kind

    fun ignoredPaths(): List<String> = cache.getOrPut(HashUtils.hash(key)) {
        (dao.getPathsByType(kind) as List<*>).mapNotNull { (it as? IgnorePath)?.path }
    }

    /** True when path is one of the stored paths or lies inside one of them. */
    fun isIgnored(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        return ignoredPaths().any { path == it || path.startsWith(it.trimEnd('/') + "/") }
    }

    /** Stores the paths under this kind and reloads the cache. */
    fun record(paths: List<String>) {
        if (paths.isNotEmpty()) dao.insertPaths(paths.map { IgnorePath(it, kind) })
        refresh()
    }

    /** The name the hide pages store newly scanned folders by (HideSongByFolderViewModel). */
    fun addPaths(paths: List<String>) = record(paths)

    fun refresh() {
        cache.remove(HashUtils.hash(key))
        ignoredPaths()
    }
}
