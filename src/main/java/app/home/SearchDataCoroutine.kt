package app.home

import app.database.entity.TextContent
import com.raldanor.musicplayer.db.BaseDatabase

/**
 * Inserts s as TextContent(s, 6) through the shared database's videoConvertDao.
 */
private class SearchDataCoroutine(private val s: String): SuspendFunction0<Unit> {
    override suspend fun invoke() {
        BaseDatabase.instance.videoConvertDao()
            .insert(TextContent(s, 6))
    }
}
