package migration

import com.raldanor.ta.database.entity.FileInfo

/**
 * Hands the video library the rows of an older store (play history and favourites, by path) to
 * carry over when it migrates its data.
 */
interface MigrateListener {
    fun getHistoryItems(): List<FileInfo>

    fun getCollectItems(): List<FileInfo>
}
