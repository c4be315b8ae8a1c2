/*
 * Implements MusicRepository by forwarding local-song work to the MusicCache service looked up
 * through AppJoint, and playlist and song sync requests to SyncPlaylistManager. Each method is a
 * single delegation, and results, including null and false, go back to the caller unchanged. Songs
 * travel as pairs of a string and an AudioInfo. Debug output goes through logDebug, under a fixed
 * tag or the "sync_data" tag.
 */
package com.raldanor.login.service

import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import app.compose.logDebug
import data.account.MusicCache
import io.github.prototypez.appjoint.core.ServiceProvider
import io.github.prototypez.appjoint.AppJoint as ServiceRegistry
import app.sync.MusicRepository
import syncplaylist.SyncPlaylistManager

// 歌单
@ServiceProvider
class SyncServiceImpl : MusicRepository {

    companion object {
        private const val TAG = "sync_SyncServiceImpl"
    }

    override fun insertRoomMusic(list: List<AudioInfo>) {
        // MusicCache is fetched from the registry on every call rather than held in a field.
        ServiceRegistry.get(MusicCache::class.java).insertRoomMusic(list)
    }

    override fun tryCreateRoomMusic(
        map: Map<String, String>?,
        md5: String,
        name: String,
        singer: String
    ): AudioInfo? {
        return ServiceRegistry.get(MusicCache::class.java).tryCreateRoomMusic(map, md5, name, singer)
    }

    override fun log(msg: String) {
        logDebug(msg, "sync_data")
    }

    override suspend fun requestAddPlaylist(playlist: Playlist): String? {
        // "1" marks the collection playlist, "0" any other playlist
        val isCollection = if (playlist.id == "collection_audio_palylist_id") "1" else "0"
        // newPlaylist may return null; the value is logged and then returned as is.
        val plItem: String? = SyncPlaylistManager.newPlaylist(playlist.name, isCollection)
        logDebug("plItem:$plItem", TAG)
        return plItem
    }

    override suspend fun requestUpdatePlaylist(
        playlists: List<Playlist>,
        songs: List<Pair<String, AudioInfo>>
    ): Boolean {
        return SyncPlaylistManager.requestUpdatePlaylistAndSongList(playlists, songs)
    }

    override suspend fun requestDeletePlaylist(syncId: String): Boolean {
        return SyncPlaylistManager.deletePlaylist(syncId)
    }

    override suspend fun requestAddSong(song: List<Pair<String, AudioInfo>>): Boolean {
        return SyncPlaylistManager.addSongs(song)
    }

    override suspend fun requestDeleteSong(song: List<Pair<String, AudioInfo>>): Boolean {
        return SyncPlaylistManager.deleteSongs(song)
    }
}
