/*
 * Builds the deeplink, title and body for a push notification chosen by a type key, and returns
 * null when no push should be made. Each of the four keyed branches draws its content from the
 * shuffled or queried audio library. Most branches keep rotation counters in AppPrefs, or lists of
 * already-sent song ids, so that texts and songs vary from one push to the next.
 * getShuffledAudioList feeds two of the branches and places songs that have a display name first.
 */
package fcm

import app.cache.CacheDataSource
import app.compose.getDisplayTitle
import app.compose.getStringRes
import app.compose.hasDisplayName
import app.database.entity.CacheInfo
import datamanager.AudioDataManager
import app.intent2.ListeningRecordsPage
import app.intent2.StoragePaths
import app.dallezo.AppPrefs
import app.util.NetUtils.getTodayAtHourMillis
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.ta.database.entity.audio.AudioInfo
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PushDataManager {
    /**
     * Dispatches on the push type key, and any key other than the four handled ones yields null.
     * It is suspend because some branches switch to Dispatchers.IO for database and cache reads.
     */
    suspend fun getData(text: String): PushData? {

        when (text) {
            "single_song" -> {
                val time = System.currentTimeMillis()
                // Maps the current time to a text slot: 1 within the getTodayAtHourMillis(8)..(10)
                // bounds, 2 within (11)..(13) and 3 within (19)..(21), all bounds inclusive. Any
                // other time gives -1, which ends the branch with null. If getTodayAtHourMillis(h)
                // marks hour h of today, a call at 12:30 falls in slot 2 and uses the noon texts.
                val slice = when {
                    time <= getTodayAtHourMillis(10) && time >= getTodayAtHourMillis(8) -> 1
                    time <= getTodayAtHourMillis(13) && time >= getTodayAtHourMillis(11) -> 2
                    time <= getTodayAtHourMillis(21) && time >= getTodayAtHourMillis(19) -> 3

                    else -> -1
                }
                val dataList = getShuffledAudioList()


                // Fewer than ten candidate songs, or a time outside the three windows, means no
                // push. The list is loaded before this check in both cases.
                if (dataList.size < 10 || slice <= 0) return null

                // The sent-id history lasts only three days. 3 * 24 * 60 * 60_000 is 259,200,000
                // ms, and once that much time has passed since the last single-song push the
                // stored ids are cleared, so earlier songs can be picked again.
                val lastIds: String = if (time - AppPrefs.lastPushSingleTime > 3 * 24 * 60 * 60_000) {
                    AppPrefs.lastPushSingleIds = ""
                    ""
                } else {
                    AppPrefs.lastPushSingleIds
                }

                // The id check compares whole ids of the comma-joined history string. If every
                // song is excluded, no push is made.
                val lastIdList = lastIds.split(",")
                // Because the list is sorted with named songs first, the first unsent named song
                // is chosen over any unnamed one.
                val audioInfo = dataList.firstOrNull { x -> !lastIdList.contains(x.audioId) }
                if (audioInfo == null) return null

                AppPrefs.lastPushSingleTime = time
                // The new id is appended, and the push time is stored before the notification is
                // built.
                AppPrefs.lastPushSingleIds = "$lastIds,${audioInfo.audioId}"

                // Each window keeps its own counter, which is read before it is incremented, and
                // cycles through three title/body pairs by the counter modulo 3. A stored counter
                // of 4 picks pair 1 and stores 5.
                val array = when (slice) {
                    1 -> {
                        val int = AppPrefs.lastPushSingleMorningTextIndex
                        AppPrefs.lastPushSingleMorningTextIndex = int + 1
                        when (int % 3) {
                            0 -> R.string.noti_single_song_morning_title_0 to R.string.noti_single_song_morning_body_0
                            1 -> R.string.noti_single_song_morning_title_1 to R.string.noti_single_song_morning_body_1
                            else -> R.string.noti_single_song_morning_title_2 to R.string.noti_single_song_morning_body_2
                        }
                    }

                    2 -> {
                        val int = AppPrefs.lastPushSingleNoonTextIndex
                        AppPrefs.lastPushSingleNoonTextIndex = int + 1
                        when (int % 3) {
                            0 -> R.string.noti_single_song_noon_title_0 to R.string.noti_single_song_noon_body_0
                            1 -> R.string.noti_single_song_noon_title_1 to R.string.noti_single_song_noon_body_1
                            else -> R.string.noti_single_song_noon_title_2 to R.string.noti_single_song_noon_body_2
                        }
                    }

                    else -> {
                        val int = AppPrefs.lastPushSingleNightTextIndex
                        AppPrefs.lastPushSingleNightTextIndex = int + 1
                        when (int % 3) {
                            0 -> R.string.noti_single_song_night_title_0 to R.string.noti_single_song_night_body_0
                            1 -> R.string.noti_single_song_night_title_1 to R.string.noti_single_song_night_body_1
                            else -> R.string.noti_single_song_night_title_2 to R.string.noti_single_song_night_body_2
                        }
                    }
                }

                // If the song has no path, the deeplink gets an empty path.
                val deeplin = StoragePaths.buildShareUrl(action = "play", path = audioInfo.path ?: "")
                return PushData(
                    deeplink = deeplin,
                    title = array.first.getStringRes(),
                    body = array.second.getStringRes()
                )
            }

            "playlist" -> {
                // Unlike the single-song branch, this one has no time window and no sent-id
                // history, so the same songs can recur.
                val dataList = getShuffledAudioList()
                if (dataList.size < 10) return null
                // The first five songs of the shuffled, name-first list form the playlist. The
                // deeplink opens the first of them, and all five ids travel in playSongIds.
                val playSongIds = dataList.take(5)

                // Ten title/body pairs rotate by the stored index modulo 10. Only a negative index
                // reaches the else arm, since Kotlin's % keeps the sign of the dividend, and that
                // arm falls back to pair 0.
                val array = when (AppPrefs.lastPushPlaylistTextIndex % 10) {
                    0 -> R.string.noti_daily_playlist_title_0 to R.string.noti_daily_playlist_body_0
                    1 -> R.string.noti_daily_playlist_title_1 to R.string.noti_daily_playlist_body_1
                    2 -> R.string.noti_daily_playlist_title_2 to R.string.noti_daily_playlist_body_2
                    3 -> R.string.noti_daily_playlist_title_3 to R.string.noti_daily_playlist_body_3
                    4 -> R.string.noti_daily_playlist_title_4 to R.string.noti_daily_playlist_body_4
                    5 -> R.string.noti_daily_playlist_title_5 to R.string.noti_daily_playlist_body_5
                    6 -> R.string.noti_daily_playlist_title_6 to R.string.noti_daily_playlist_body_6
                    7 -> R.string.noti_daily_playlist_title_7 to R.string.noti_daily_playlist_body_7
                    8 -> R.string.noti_daily_playlist_title_8 to R.string.noti_daily_playlist_body_8
                    9 -> R.string.noti_daily_playlist_title_9 to R.string.noti_daily_playlist_body_9
                    else -> R.string.noti_daily_playlist_title_0 to R.string.noti_daily_playlist_body_0
                }
                // Incremented after the pair is chosen, so the next playlist push uses the
                // following text.
                AppPrefs.lastPushPlaylistTextIndex = AppPrefs.lastPushPlaylistTextIndex + 1

                val deeplin = StoragePaths.buildShareUrl(action = "play", path = playSongIds.first().path ?: "")
                return PushData(
                    deeplink = deeplin,
                    title = array.first.getStringRes(),
                    body = array.second.getStringRes(),
                    playSongIds = playSongIds.map { it.audioId }
                )
            }

            "local1" -> {
                // Stays not_often unless the recent-week path below is taken. The value selects
                // both the title form and the body text.
                var pushType = "not_often"
                // The counter is bumped on every call, even one that ends without a push, and its
                // value decides the path. With counts 1 and 2 recent songs are used, count 3
                // forces the local-library path, and the cycle repeats.
                AppPrefs.notificationPushNumber = AppPrefs.notificationPushNumber + 1
                val cacheInfo =
                    BaseDatabase.instance.searchHistoryDao().getCacheInfo("local_pushed_ids")
                // The sent-id history is a JSON array of audio ids stored under the cache key
                // local_pushed_ids. A missing row or any parse failure leaves the history empty
                // instead of failing the push.
                val list = cacheInfo?.data?.let {
                    try {
                        val gson = Gson()
                        gson.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type)
                    } catch (e: Throwable) {
                        null
                    }
                }
                val array = ArrayList(list ?: emptyList())


                // Keeps up to ten songs from the last week that are not yet in the history. A null
                // result from the query is treated as no songs.
                val lastWeekAudio = AudioDataManager.queryLastWeekAudio(10)?.filter { !array.contains(it.audioId) } ?: emptyList()


                // A recent song is used on two calls out of three, as long as one is left.
                // Otherwise, or when none is left, a random local song is picked that is neither a
                // remaining recent song nor already pushed.
                val audioInfo: AudioInfo? = if (lastWeekAudio.isNotEmpty() && AppPrefs.notificationPushNumber % 3 != 0) {
                    pushType = "often"
                    lastWeekAudio.first()
                } else {
                    val localSong = AudioDataManager.queryLocalAudioList()
                    if (localSong.isNotEmpty()) {
                        var tempAudio =
                            localSong.shuffled().firstOrNull { x ->
                                !lastWeekAudio.contains(AudioInfo(x.audioId)) && !array.contains(x.audioId)
                            }

                        // every local song was already pushed: start over with an empty history
                        if (tempAudio == null) {
                            // Picks a random local song and resets the stored history. The insert
                            // further down then writes a list holding only this new id.
                            tempAudio = localSong.shuffled().first()
                            array.clear()
                            BaseDatabase.instance.searchHistoryDao()
                                .insert(CacheInfo("local_pushed_ids"))
                        }

                        tempAudio
                    } else {
                        null
                    }
                }

                if (audioInfo != null) {
                    // The chosen id is appended and the whole list is rewritten as JSON under the
                    // same key. Repeated local1 pushes therefore work through the library before
                    // the reset above is needed.
                    array.add(audioInfo.audioId)
                    val gson = Gson()
                    BaseDatabase.instance.searchHistoryDao()
                        .insert(CacheInfo("local_pushed_ids", gson.toJson(array)))

                    val title = audioInfo.getDisplayTitle()
                    val deeplin = StoragePaths.buildShareUrl(action = "play", path = audioInfo.path ?: "")
                    // Often pushes show the bare song title between sparkle marks, while not_often
                    // pushes pass the title into a formatted string resource.
                    val notiTitle = if (pushType == "often") {
                        "✨$title ✨"
                    } else {
                        R.string.noti_local_music_title.getStringRes(title)
                    }
                    val notiBody = if (pushType == "often") {
                        R.string.noti_local_music_body_often.getStringRes()
                    } else {
                        R.string.noti_local_music_body_not_often.getStringRes()
                    }
                    return PushData(deeplink = deeplin, pushType = pushType, title = notiTitle, body = notiBody)

                }
                // Reached only when the library has no local songs to offer.
                return null
            }

            "play_record" -> {
                val startTime: Long
                val calendar: Calendar = Calendar.getInstance()
                // Moves the calendar back to the first day of the current week at midnight. With
                // Sunday as the first day, a Wednesday afternoon becomes that Sunday at
                // 00:00:00.000. All stats below count from this start.
                calendar[Calendar.DAY_OF_WEEK] = calendar.firstDayOfWeek
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
                startTime = calendar.timeInMillis
                // The conversion below treats the returned value as a duration in milliseconds.
                // Zero or less means nothing was played this week, so no push is made.
                val playCountSinceTime = withContext(Dispatchers.IO) {
                    CacheDataSource.instance.getPlayCountSince(startTime)
                }
                if (playCountSinceTime <= 0) return null

                // Ten text pairs rotate like the playlist ones, with the counter read before it is
                // incremented.
                val count: Int = AppPrefs.lastPushRecordTextIndex
                AppPrefs.lastPushRecordTextIndex = AppPrefs.lastPushRecordTextIndex + 1
                val ints: Pair<Int, Int>  = when (count % 10) {
                    0 -> R.string.noti_play_record_title_0 to R.string.noti_play_record_body_0
                    1 -> R.string.noti_play_record_title_1 to R.string.noti_play_record_body_1
                    2 -> R.string.noti_play_record_title_2 to R.string.noti_play_record_body_2
                    3 -> R.string.noti_play_record_title_3 to R.string.noti_play_record_body_3
                    4 -> R.string.noti_play_record_title_4 to R.string.noti_play_record_body_4
                    5 -> R.string.noti_play_record_title_5 to R.string.noti_play_record_body_5
                    6 -> R.string.noti_play_record_title_6 to R.string.noti_play_record_body_6
                    7 -> R.string.noti_play_record_title_7 to R.string.noti_play_record_body_7
                    8 -> R.string.noti_play_record_title_8 to R.string.noti_play_record_body_8
                    9 -> R.string.noti_play_record_title_9 to R.string.noti_play_record_body_9
                    else -> R.string.noti_play_record_title_0 to R.string.noti_play_record_body_0
                }
                var notiTitle = ints.first.getStringRes()
                // Only the first placeholder found is filled, checked in the order {hours},
                // {name}, {singer}. For {hours}, 5,400,000 ms gives 1 hour and 90 % 60 = 30
                // minutes, which are passed to x_hour_y_min.
                if (notiTitle.contains("{hours}")) {
                    val hours = TimeUnit.MILLISECONDS.toHours(playCountSinceTime)
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(playCountSinceTime) % 60
                    notiTitle = notiTitle.replace(
                        "{hours}",
                        R.string.x_hour_y_min.getStringRes(hours, minutes)
                    )
                } else if (notiTitle.contains("{name}")) {
                    // 最近 1 首
                    val name = withContext(Dispatchers.IO) {
                        try {
                            // Limits the history lookup to visible audio ids since the week start,
                            // then resolves the first returned entry to a song and takes its
                            // display title. Any error yields null, and the placeholder is
                            // replaced with nothing.
                            val visibleAudio = AudioDataManager.queryVisibleAudio()
                            val audioIds = visibleAudio.map { it.audioId }
                            val first = CacheDataSource.instance.getRecentHistoryPage(1, audioIds, startTime)
                            val audioInfos = AudioDataManager.queryFiles(first, false)
                            audioInfos.firstOrNull()?.getDisplayTitle()
                        } catch (e: Throwable) {
                            null
                        }
                    }
                    notiTitle = notiTitle.replace("{name}", name ?: "")
                } else if (notiTitle.contains("{singer}")) {
                    val singer = withContext(Dispatchers.IO) {
                        try {
                            val visibleAudio = AudioDataManager.queryVisibleAudio()
                            val audioIds = visibleAudio.map { it.audioId }
                            
                            // Takes the first entry of a ten-item history page limited to visible
                            // audio since the week start. A null page or an error leaves the
                            // placeholder replaced with nothing.
                            val playHistoryPageWithNum = CacheDataSource.instance.getPlayHistoryPage(10, audioIds, startTime)
                            playHistoryPageWithNum?.firstOrNull()
                        } catch (e: Throwable) {
                            null
                        }
                    }
                    notiTitle = notiTitle.replace("{singer}", singer ?: "")
                }

                // Unlike the song branches, this deeplink opens the listening-records page instead
                // of playing a file.
                val deeplin = StoragePaths.buildShareUrl(action = "open", path = ListeningRecordsPage.route)
                return PushData(deeplink = deeplin, title = notiTitle, body = ints.second.getStringRes())
            }

            else -> return null
        }
    }

    // Shuffles the cached audio list (or the recent audio when nothing is cached), songs with a display name first
    suspend fun getShuffledAudioList(): List<AudioInfo> {
        // Uses the in-memory value when it holds songs. A null or empty value falls back to a
        // query on Dispatchers.IO.
        val value = AudioDataManager.previousAudioLiveData.value
        val list = if (value.isNullOrEmpty()) withContext(Dispatchers.IO) {
            AudioDataManager.queryLocalAudioList()
        } else {
            value
        }

        // The list is shuffled first and then stably sorted, which keeps the random order inside
        // each group. Named songs come first in random order, followed by unnamed ones in random
        // order.
        return list.shuffled().sortedWith(SongComparator())
    }

    private class SongComparator : Comparator<AudioInfo> {
        override fun compare(o1: AudioInfo, o2: AudioInfo): Int {
            // false sorts before true, so a song whose hasDisplayName is true (negated to false)
            // ranks ahead. Two songs in the same group compare equal.
            return (!o1.hasDisplayName()).compareTo(!o2.hasDisplayName())
        }
    }
}
