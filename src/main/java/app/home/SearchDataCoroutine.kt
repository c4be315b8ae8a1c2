/*
 * Suspending task that inserts a TextContent built from the given string and 6 through
 * videoConvertDao.
 */
package app.home

import app.database.entity.TextContent
import com.raldanor.musicplayer.db.BaseDatabase

internal class SearchDataCoroutine(private val s: String): suspend () -> Unit {
    override suspend fun invoke() {
        BaseDatabase.instance.videoConvertDao()
            .insert(TextContent(s, 6))
    }
}
