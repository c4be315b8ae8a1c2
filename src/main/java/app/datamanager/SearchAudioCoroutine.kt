/*
 * Filters cached audio and all videos against a query and merges the matches into one list. The
 * list is sorted by title, published to the search live data with refresh state updates around it,
 * and reported as an analytics action with the elapsed time and count.
 */
package app.datamanager

import app.ads.MiscUtilsKt
import app.ignorepath.AppPreferences
import app.media2.getAlbumName
import app.media2.getSortTitle
import app.media2.toAudioInfo
import com.raldanor.ta.database.entity.audio.AudioInfo
import media.QueryParams
import media.RefreshState

internal suspend fun AudioDataManager.searchAudioCoroutine(startTime: Long, query: String) {
    refreshStateLiveData.l(RefreshState.REFRESHING)
    // Matching ignores case and also tries the query with spaces replaced by underscores, so "my
    // song" finds "My_Song". Album names are checked as well.
    val cachedAudios = repository.queryAudioList(
        QueryParams(
            6,
            AppPreferences.getSortType(2, ""),
            AppPreferences.getIsDesc(2, ""),
        ),
        true
    ).filter {
        (it.getSortTitle().contains(query, true)
                || it.getSortTitle().contains(query.replace(" ", "_"), true)
                || (it.getAlbumName().contains(query, true)))
    }
    // Videos match on title only, and a null title never matches. They are converted to AudioInfo
    // so both kinds fit one list.
    val cachedVideos = VideoDataManager.queryAllVideoList().filter {
        (it.title?.contains(query, true) == true || (it.title?.contains(query.replace(" ", "_"), true) == true))
    }.map { it.toAudioInfo() }
    val results = ArrayList<AudioInfo>().apply {
        this.addAll(cachedAudios)
        this.addAll(cachedVideos)
    }
    if (results.size > 1) {
        results.sortWith(AudioInfoComparator())
    }
    getSearchAudioLiveData().l(results)
    refreshStateLiveData.l(RefreshState.DONE)
    MiscUtilsKt.createAction("xmedia_data_action").run {
        put("act", "search")
        // Elapsed time comes from the caller's start, e.g. a start of 1000 and a current time of
        // 1250 give "250".
        put("used_time", (System.currentTimeMillis() - startTime).toString())
        put("count", results.size.toString())
        put("type", "audio")
        send(AppPreferences.getReportContext())
    }

}
