/*
 * Supplies the data behind a listening statistics screen with day, week, month and year tabs. Two
 * getters build period start and end timestamps from the current clock, in the same order as
 * tabList, so index i bounds one tab's range. Total listening time is read from the play history
 * table on the IO dispatcher at construction and published as a formatted string. Hidden song ids
 * are loaded once and cached.
 */
package com.raldanor.musicplayer.ui.mine

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.db.BaseDatabase
import datamanager.AudioDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ListeningRecordsViewModel : ViewModel() {
    val tabList = listOf(
        R.string.day,
        R.string.week,
        R.string.month,
        R.string.year
    )
    /**
     * Null until the first getAllHideSong call finishes; an empty result is cached too, so it is
     * not reloaded.
     */
    private var allHideSongList: List<String>? = null
    suspend fun getAllHideSong(): List<String> {
        return allHideSongList ?: withContext(Dispatchers.IO) {
            val allList = AudioDataManager.getHiddenAudioList()
            return@withContext allList.map { it.id }
        }.also {
            allHideSongList = it
        }
    }

    /**
     * Runs the database query on the calling thread, so fetchTotalTime calls it on Dispatchers.IO.
     * Example: 5,430,000 ms gives 1 hour and 90 total minutes, and 90 % 60 = 30, so the pair is
     * (1, 30), the minutes left after whole hours.
     */
    fun calPlayTotalTime(): Pair<Long, Long> {
        val records = BaseDatabase.instance.playHistoryDao().getTotalPlayTime()
        val hour = TimeUnit.MILLISECONDS.toHours(records)
        val minute = TimeUnit.MILLISECONDS.toMinutes(records)
        val remainSecond = minute % 60
        return Pair(hour, remainSecond)
    }

    var playTotalTime by mutableStateOf("")
    fun fetchTotalTime() {
        viewModelScope.launch {
            val pair = withContext(Dispatchers.IO) {
                calPlayTotalTime()
            }
            // Assigned back on viewModelScope's main dispatcher so Compose observes the change;
            // the value stays empty until then.
            playTotalTime =
                AppUtils.getString(R.string.total_listen_time, pair.first, pair.second)
        }
    }

    /**
     * Recomputed on every read, so the period ends follow the current date.
     */
    val endPointTimeList: List<Long>
        get() = mutableListOf<Long>().apply {
            //今天
            val todayEnd = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
                set(Calendar.MILLISECOND, 999)
            }.timeInMillis
            //本周末尾
            val endOfWeek = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
                // Moves to the locale's first weekday of the current week, then six days on; with
                // Sunday first and today Wednesday, this lands on Saturday at 23:59:59.999.
                add(Calendar.DATE, 6)
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
                set(Calendar.MILLISECOND, 999)
            }.timeInMillis
            //本月末尾
            val endOfMonth = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
                set(Calendar.MILLISECOND, 999)
            }.timeInMillis
            //年末
            val endOfYear = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_YEAR, getActualMaximum(Calendar.DAY_OF_YEAR))
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
                set(Calendar.MILLISECOND, 999)
            }.timeInMillis
            add(todayEnd)
            add(endOfWeek)
            add(endOfMonth)
            add(endOfYear)
        }


    val pointTimeList: List<Long>
        get() = mutableListOf<Long>().apply {
            //今天
            val today = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                add(Calendar.DATE, 0)
            }.timeInMillis
            //本周首日
            val firstDayOfWeek = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            //月首
            val monthStart = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            //年始
            val yearStart = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_YEAR, 1)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            // Same order as tabList, so pointTimeList[i] to endPointTimeList[i] spans tab i.
            add(today)
            add(firstDayOfWeek)
            add(monthStart)
            add(yearStart)
        }

    /**
     * Starts the total time load as soon as the view model is created.
     */
    init {
        fetchTotalTime()
    }
}
