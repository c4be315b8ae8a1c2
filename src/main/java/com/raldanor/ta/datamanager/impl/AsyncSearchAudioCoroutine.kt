/*
 * Searches the audio library and all videos for a keyword and merges the matches into one
 * AudioInfo list ordered by title. It posts that list with a REFRESHING then DONE state through
 * AudioDataManager, then reports the elapsed time and result count.
 */
package com.raldanor.ta.datamanager.impl

import analytics.StatisticsReporter
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.video.VideoInfo
import model.AudioQuery
import media.RefreshState as LoadState
import app.util.SettingsStore as AppSettings
import util.AudioUtils
import util.fromVideo

/**
 * Coroutine that searches for audio content matching a keyword from both local audio files and videos.
 *
 * @param startTime The timestamp when the search was initiated, used for performance tracking
 */
internal suspend fun asyncSearchAudioCoroutine(startTime: Long, keyword: String) {
    val searchContent = keyword
    AudioDataManager.searchStateLiveData.postValue(LoadState.REFRESHING)
    val audios = AudioDataManager.audioRepository.run {
        queryAudioList(
            AudioQuery(
                audioType = 6,
                sortType = AppSettings.searchSortType(2, ""),
                order = AppSettings.searchOrder(2, "")
            )
        )
    }
    val audioResults = mutableListOf<AudioInfo>()
    audios.forEach {
        val title = AudioUtils.getTitle(it)
        // An audio item matches if its title contains the keyword, or the keyword with spaces
        // turned into underscores, ignoring case, or if its artist contains the keyword; "my song"
        // therefore also matches the title "My_Song".
        if (title.contains(searchContent, true)
            || title.contains(searchContent.replace(" ", "_"), true)
            || AudioUtils.getArtist(it).contains(searchContent, true)
        ) {
            audioResults.add(it)
        }
    }
    val videos = VideoDataManager.queryAllVideos()
    val videoResults = mutableListOf<VideoInfo>()
    videos.forEach {
        // Videos are matched on title only; a null title gives null, which is not equal to true,
        // so that video never matches.
        if (it.title?.contains(searchContent, true) == true
            || it.title?.contains(searchContent.replace(" ", "_"), true) == true
        ) {
            videoResults.add(it)
        }
    }
    // Matched videos are converted to AudioInfo so both kinds can be sorted and posted as one
    // list.
    val videoAudio = videoResults.map { it.fromVideo() }
    val resultList = mutableListOf<AudioInfo>()
    resultList.addAll(audioResults)
    resultList.addAll(videoAudio)
    if (resultList.size > 1) {
        resultList.sortWith(SearchResultComparator())
    }
    AudioDataManager.searchResultLiveData().postValue(resultList)
    AudioDataManager.searchStateLiveData.postValue(LoadState.DONE)
    StatisticsReporter.create("xmedia_data_action")
        .put("act", "search")
        .put("used_time", (System.currentTimeMillis() - startTime).toString())
        .put("count", resultList.size.toString())
        .put("type", "audio")
        .reportWith(AppSettings.getReportParams())
}
