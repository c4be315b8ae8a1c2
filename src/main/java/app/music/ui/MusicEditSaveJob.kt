/*
 * Saves edits to a song's name, album, artist and cover from the edit view model, then refreshes
 * lists, shows a toast and logs an analytics event. The edited state is turned into an AudioInfo
 * and written to the cache-URL table or through AudioDataManager, depending on isLoading. A
 * positive update count triggers the playlist and player refreshes. List refresh, the toast and
 * onResult run on Dispatchers.Main, and the rest runs in the caller's coroutine context.
 */
package app.music.ui

import android.net.Uri
import app.cache.VideoConvertHelper
import app.compose.getDefaultString
import app.compose.getDisplayPath
import app.compose.getLocalizedString
import app.compose.isUnknownValue
import datamanager.AudioDataManager
import app.music.MusicController
import app.util.AnalyticsEvents
import app.util.toast
import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EditViewModel.musicEditSave(onResult: (Boolean) -> Unit): Unit {
    // state is read once to build the saved record; the playlist check, the player refresh and the
    // analytics event call getState() again.
    val state = getState()
    val item = editItem
    val audioId = state.id
    val songName = state.userSongName


        var album = state.userAlbum
        // An album or artist that is unknown or equal to the default string is saved as an empty
        // string.
        if (isUnknownValue(album) || album == getDefaultString()) album = ""
        var artist = state.userArtist
        if (isUnknownValue(artist) || artist == getDefaultString()) artist = ""
        val displayCover = item?.audioInfo?.let { getDisplayPath(it, 1) }
        // If the user's cover equals what getDisplayPath shows for the item, the item's stored
        // userSongCover is saved rather than the display path; otherwise the user's value is used.
        val cover = if (state.userSongCover == displayCover) item?.audioInfo?.userSongCover else state.userSongCover
        // Only id, name, album, artist and cover are set, so every other AudioInfo field takes its
        // constructor default.
        val musicData = AudioInfo(id = audioId, userSongName = songName, userAlbum = album, userArtist = artist, userSongCover = cover)
        val updateClipSelectInfo: Int
        // isLoading routes the save to the cache-URL table, where null fields are written as "".
        // Otherwise AudioDataManager updates the audio row.
        if (isLoading) {
            val cacheUrlDao = BaseDatabase.instance.cacheUrlDao()
            val id = musicData.id
            val uuserSongName = musicData.userSongName

            val uuserAlbum = musicData.userAlbum
            val uuserArtist = musicData.userArtist

            val uuserSongCover = musicData.userSongCover
            updateClipSelectInfo = cacheUrlDao.updateEditInfo(
                id,  uuserSongName ?: "",  uuserAlbum ?: "",  uuserArtist ?: "",  uuserSongCover?:
                ""
            )
        } else {
            updateClipSelectInfo = AudioDataManager.updateAudioInfo(musicData, true)
        }
        if (updateClipSelectInfo > 0) {
            // The playlist info is touched only on the AudioDataManager path, and only when the
            // cover changed. The call is awaited before continuing.
            if (!isLoading && editItem?.cover != getState().userSongCover) {
                AudioDataManager.updatePlaylistInfo(getState().id, "").await()
            }
            // MusicController.refreshAudios runs with the current state id after any positive
            // update count, on either path.
            MusicController.refreshAudios(getState().id)
        }
        // The list to refresh follows the same isLoading choice as the write.
        withContext(Dispatchers.Main) {
            if (isLoading) {
                VideoConvertHelper.refreshList()
            } else {
                AudioDataManager.refreshList()
            }
            if (updateClipSelectInfo > 0) {
                toast(getLocalizedString(com.raldanor.musicplayer.R.string.save_success), true)
            } else {
                toast(getLocalizedString(com.raldanor.musicplayer.R.string.save_fail), true)
            }
            // onResult receives true whether or not the update count was positive; only the toast
            // text differs.
            onResult.invoke(true)
        }
        // The event is logged only when editItem is non-null. It pairs the item's original fields
        // with the edited state values as they stand, before album and artist blanking, and the
        // title goes through Uri.decode, so "My%20Song" becomes "My Song".
        val savedItem = editItem
        if (savedItem != null) {
            val info = savedItem.audioInfo
            val actPair: Pair<String, *> = Pair("act", "edit_save")
            val fileNamePair: Pair<String, *> = Pair("file_name", Uri.decode(info.title))
            val namePair: Pair<String, *> = Pair("name", info.songName)
            val singerPair: Pair<String, *> =
                 Pair("singer", info.artist)
            val albumPair: Pair<String, *> =
                 Pair("album", info.album)
            val editNamePair: Pair<String, *> =
                 Pair("edit_name", getState().userSongName)
            val editSingerPair: Pair<String, *> =
                 Pair("edit_singer", getState().userArtist)
            val editAlbumPair: Pair<String, *> =
                 Pair("edit_album", getState().userAlbum)
            val md5Pair: Pair<String, *> =
                 Pair("md5", info.md5)
           val params = arrayOf(
               actPair, fileNamePair, namePair, singerPair, albumPair, editNamePair, editSingerPair, editAlbumPair,
               md5Pair)
            AnalyticsEvents.logEvent2("music_list", *params)
        }
    }
