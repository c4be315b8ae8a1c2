/*
 * Writes the record held in PlayStyleUpdateLogic.pendingData into the cache under the
 * play_style_update_data key on the IO dispatcher, then logs it and clears it.
 */
package dorrerix

import app.cache.addCache
import app.compose.logInfoIfEnabled
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PlayStyleInsertToDb {

    private const val TAG = "playStyleUpdate"

    suspend fun run() {
        withContext(Dispatchers.IO) {
            PlayStyleUpdateLogic.pendingData?.apply {
                addCache("play_style_update_data", this)
            }
        }

        logInfoIfEnabled("insert to db:${PlayStyleUpdateLogic.pendingData}",TAG)
        // Cleared after the write, so the same record is not stored a second time.
        PlayStyleUpdateLogic.pendingData = null
    }
}
