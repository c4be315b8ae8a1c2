/*
 * Builds the full playlist list on the IO dispatcher. It starts from the stored playlists, or a
 * single all-music entry when there are none. Recently-played and lyrics playlists are then
 * inserted at positions 1 and 2. Both system entries are created fresh on each call, with
 * localized names.
 */
package app.playlist

import app.compose.getLocalizedString
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 播放列表数据合并器
 * 
 * 职责：将已有的播放列表与系统播放列表（最近播放、歌词）组合成完整列表
 */
object PlaylistListCombiner {
    
    /**
     * 组合播放列表数据
     * 
     * @param existList 已存在的播放列表
     * @param recentAudios 最近播放的音频列表
     * @param lyricsAudios 有歌词的音频列表
     * @return 完整的播放列表
     */
    suspend fun combine(
        existList: List<Playlist>?,
        recentAudios: List<AudioInfo>?,
        lyricsAudios: List<AudioInfo>?
    ): List<Playlist> = withContext(Dispatchers.IO) {
        val list = ArrayList<Playlist>()
        
        // 已有列表为空时在第一个位置加入默认播放列表，否则加入已有列表
        if (existList.isNullOrEmpty()) {
            val collectionList = Playlist().apply {
                id = "collection_audio_palylist_id"
                name = getLocalizedString(R.string.all_music)
            }
            // The list is empty here, so inserting at index 0 is the same as appending.
            list.add(0, collectionList)
        } else {
            list.addAll(existList)
        }
        
        // 第二个位置：最近播放播放列表
        val recentlyList = Playlist().apply {
            id = "recently_playlist_id"
            name = getLocalizedString(R.string.recently_played)
            // toMutableList gives the playlist its own list. A null input leaves audioList null.
            audioList = recentAudios?.toMutableList()
        }
        // Index 1 is always valid because the list already holds at least one entry. The inserts
        // push stored playlists back: with existList [A, B] the result is [A, recent, lyrics, B].
        list.add(1, recentlyList)
        
        // 第三个位置：歌词播放列表
        val lyricsList = Playlist().apply {
            id = "lyrics_playlist_id"
            name = getLocalizedString(R.string.lyrics)
            audioList = lyricsAudios?.toMutableList()
        }
        list.add(2, lyricsList)
        
        list
    }
}
