/*
 * Reads the last play time on the IO dispatcher and formats it as hours and minutes into
 * playTimeText.
 */
package app.ui.mine

import app.cache.CacheDataSource
import app.compose.getLocalizedString
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

suspend fun fetchPlayTimeCoroutine(viewModel: MineViewModel) {
    val playTime = withContext(Dispatchers.IO) { with(CacheDataSource.instance) { lastPlayTime } }
    // The minutes wrap at 60. Example: 5,430,000 ms gives toHours 1 and toMinutes 90, and 90 % 60
    // is 30, so the result is 1 and 30.
    val hoursAndMinutes = TimeUnit.MILLISECONDS.run { Pair(toHours(playTime), toMinutes(playTime) % 60) }
    viewModel.playTimeText.value = getLocalizedString(
        R.string.pref_play_time_value_fmt,
        hoursAndMinutes.component1(),
        hoursAndMinutes.component2()
    )
}
