/*
 * Supplies a formatted total listening time and a cached list of hidden audio ids. Creating the
 * view model starts fetchTotalTime, which reads the last play time on the IO dispatcher and writes
 * localized text into totalTimeText. periodStartTimes computes four local-midnight boundaries from
 * the current clock on every call. fetchRecords and getAllHiddenSongNames both delegate to
 * getAllHideSong, which queries once and then reuses allHiddenSongNames.
 */
package app.ui.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cache.CacheDataSource
import datamanager.AudioDataManager
import java.util.Calendar
import kotlinx.coroutines.launch

class ListeningRecordsViewModel : ViewModel() {
    val titleResIds = listOf(2131951882, 2131953161, 2131952335, 2131953189)
    /**
     * Null until the first getAllHideSong call; it holds audioId values, not display names.
     */
    var allHiddenSongNames: List<String>? = null

    companion object {
        @JvmStatic
        fun periodStartTimes(): List<Long> {
            val times = mutableListOf<Long>()
            // Each Calendar starts from now and is cut to 00:00:00.000 of the current local day.
            val today = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0); add(Calendar.DAY_OF_MONTH, 0) }
            times.add(today.timeInMillis)
            // Moves to the locale's first weekday within the current week; with Sunday first, a
            // Wednesday becomes the preceding Sunday at midnight.
            val week = Calendar.getInstance().apply { set(Calendar.DAY_OF_WEEK, firstDayOfWeek); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
            times.add(week.timeInMillis)
            val month = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
            times.add(month.timeInMillis)
            val year = Calendar.getInstance().apply { set(Calendar.DAY_OF_YEAR, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
            times.add(year.timeInMillis)
            return times
        }
    }
    /**
     * Declared above the init block, so it exists before fetchTotalTime runs; it stays empty until
     * the first load completes.
     */
    val totalTimeText = androidx.compose.runtime.mutableStateOf("")

    init {
        fetchTotalTime()
    }

    fun fetchTotalTime() {
        viewModelScope.launch {
            val (h, m) = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                val totalMs = CacheDataSource.instance.getLastPlayTime()
                // Example: 5,400,000 ms gives hours 1 and total minutes 90, and 90 % 60 leaves
                // minutes 30.
                val hours = java.util.concurrent.TimeUnit.MILLISECONDS.toHours(totalMs)
                val minutes = java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(totalMs) % 60
                Pair(hours, minutes)
            }
            val resId = 2131952953 // R.string.playsListeningSongTips
            // Runs back on the launching coroutine's context after withContext returns, so the
            // state write happens outside the IO dispatcher.
            totalTimeText.value = app.compose.getLocalizedString(resId, h, m)
        }
    }

    suspend fun getAllHideSong(): List<String> {
        // Only the first call queries; later calls return the stored list, even if it is empty.
        if (allHiddenSongNames == null) {
            allHiddenSongNames = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                AudioDataManager.queryHideAudios("all").map { it.audioId }
            }
        }
        // Non-null here because the branch above assigns it whenever it was null.
        return allHiddenSongNames!!
    }

    /** The start of each records tab's period (today, this week, this month, this year), in tab order. */
    fun totalPages(): List<Long> = periodStartTimes()

    /** The songs the records leave out (see [getAllHideSong]). */
    suspend fun fetchRecords(): List<String> = getAllHideSong()

    /**
     * Same result as fetchRecords; both share the cached list.
     */
    suspend fun getAllHiddenSongNames(): List<String> = getAllHideSong()
}
