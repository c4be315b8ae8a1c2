/*
 * Holds the album detail screen's state and answers its actions. `init` stores the album name and
 * collects the album list flow. Each emission finds the named album, updates song count and cover
 * path, and refills `allSongs`; it navigates up when the album is missing or empty, then redoes
 * the blurred cover. The UI sends actions through `dispatch`, which toggles the loading flag, asks
 * `AudioDataManager` to sort, or hands `allSongs` to `PlayerManager`.
 */
package com.raldanor.musicplayer.ui.album

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.raldanor.base.NavigationManager
import com.raldanor.base.getCoverPath
import com.raldanor.musicplayer.R
import datamanager.AudioDataManager
import convert.toMusicPlayInfo
import image.loadBitmap
import kotlinx.coroutines.launch
import music.MusicPlayInfo
import app.player.report.PlayerManager
import sort.SortKey
import media.SortField as SortType
import theme.FiveTheme
import theme.FourthTheme
import theme.SixTheme
import app.theme.ThemeStateKt as ThemeManager
import theme.ThemeType
import theme.ThirdTheme
import transform.BlurTransformation
import viewstate.AlbumDetailViewState

class AlbumDetailViewModel : ViewModel() {

    /**
     * Always replaced through `copy`, so a Compose observer sees each change as a new value.
     */
    var viewState by mutableStateOf(AlbumDetailViewState())

    /**
     * Playable copies of the current album's songs, rebuilt on every emission and empty until the
     * first one.
     */
    val allSongs = mutableListOf<MusicPlayInfo>()

    private var albumName = ""

    fun init(albumName: String) {

        this.albumName = albumName

        viewState = viewState.copy(name = albumName)

        viewModelScope.launch {

            // Runs until `viewModelScope` is cancelled, so every later album list change reruns
            // this lookup.
            AudioDataManager.getAlbumLiveData().asFlow().collect { list ->

                val songs = list?.find {

                    // Exact name match; with duplicate names `find` keeps the first album.
                    it.name == albumName

                }?.audioList

                // A missing album gives a `songCount` of 0 and a null `coverPath`, and the cover
                // comes from the first song.
                viewState = viewState.copy(
                    songCount = songs?.size ?: 0,
                    coverPath = songs?.getOrNull(0)
                        ?.let { info -> getCoverPath(info) },
                )

                allSongs.clear()
                if (!songs.isNullOrEmpty()) {
                    allSongs.addAll(songs.map { info -> info.toMusicPlayInfo() })
                } else {
                    // With no songs `allSongs` stays empty and the screen is left.
                    NavigationManager.navigateUp(null)
                }

                // Called after the state update so `blurCover` reads the new `coverPath`.
                blurCover()
            }
        }

        // Requests fresh album data, which reaches the collector above as a new emission.
        AudioDataManager.refreshAlbums()
    }

    fun dispatch(action: AlbumDetailAction) {
        when (action) {
            is AlbumDetailAction.SetLoadingAction -> viewState = viewState.copy(
                isLoadingCover = action.isLoading
            )
            is AlbumDetailAction.SortMusicAction -> sortMusic(action.sortType, action.isAsc)
            is AlbumDetailAction.PlayMusicAction -> playMusic(action.shuffle)
        }
    }

    private fun playMusic(shuffle: Boolean) {
        if (allSongs.isNotEmpty()) {
            // Shuffle passes position -1 and source type 3, and in-order play passes 0 and 1.
            PlayerManager.play(
                playList = allSongs,
                playPos = if (shuffle) -1 else 0,
                shuffle = shuffle,
                showPlayPage = false,
                fromId = albumName,
                fromPosType = if (shuffle) 3 else 1
            )
        }
    }

    private fun sortMusic(sortType: SortType, isAsc: Boolean) {

        // The key comes from the album name's hash, so albums with equal names share one sort key.
        AudioDataManager.sortAudio(SortKey(
            "album_${albumName.hashCode()}",
            null
        ), sortType, isAsc, null)

    }

    // Themes Third and Six show their own background; otherwise the blurred album cover,
    // falling back to the blurred theme background when the cover cannot be loaded.
    fun blurCover() {
        viewModelScope.launch {
            if (app.theme.getThemeState() == ThemeType.Third) {
                viewState = viewState.copy(
                    background = loadBitmap(ThirdTheme.bgRes, -1, null)
                )
                return@launch
            }
            if (app.theme.getThemeState() == ThemeType.Six) {
                viewState = viewState.copy(
                    background = loadBitmap(SixTheme.bgRes, -1, null)
                )
                return@launch
            }

            // Without a cover path, both cover and background keep their previous values.
            if (viewState.coverPath.isNullOrEmpty()) return@launch

            // Loads at size 360 with blur scale 0.25; a null result falls through to the theme
            // background.
            val coverBmp = loadBitmap(viewState.coverPath!!, 360, BlurTransformation(scale = 0.25f))
            if (coverBmp != null) {
                viewState = viewState.copy(
                    cover = coverBmp
                )
                return@launch
            }

            // Themes other than Second, Fourth and Five leave the background unchanged when the
            // cover fails to load.
            val bgBmp = if (app.theme.getThemeState() == ThemeType.Second) {
                loadBitmap(R.drawable.icon_home_bg_2, -1, BlurTransformation(scale = 0.25f))
            } else if (app.theme.getThemeState() == ThemeType.Fourth) {
                loadBitmap(FourthTheme.bgRes, -1, BlurTransformation(scale = 0.25f))
            } else if (app.theme.getThemeState() == ThemeType.Five) {
                loadBitmap(FiveTheme.bgRes, -1, BlurTransformation(scale = 0.25f))
            } else {
                return@launch
            }

            // A failed theme load also leaves the state as it was.
            if (bgBmp != null) {
                viewState = viewState.copy(
                    background = bgBmp
                )
            }
        }
    }
}
