/*
 * Backs a playlist detail screen by holding a Compose-observed viewState and the current Playlist.
 * init stores the id, subscribes to the playlist flow and triggers a load, and each emission whose
 * id matches goes through updateData. updateData copies the title, cover, count and editability
 * into viewState, then starts a cover blur and a page-view report that fires once. dispatch
 * applies user actions by copying viewState, deleting the playlist or starting playback.
 * blurPlaylistCover chooses a background bitmap from the current theme and the cover path.
 */
package com.raldanor.musicplayer.ui.playlist

import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.NavigationHelper as Navigator
import com.raldanor.base.toResString
import app.compose.withMainContext
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.Playlist
import datamanager.AudioDataManager
import app.util.AnalyticsEvents as Analytics
import common.appCoroutineScope
import app.util.showToast
import image.loadBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.music.MusicController as PlaybackRepository
import playitem.toAudioPlayItem
import playlistmapper.toPlaylistItem
import playlistmodel.MainDispatchers
import playlistmodel.PlaylistDetailState
import report.playlistReportName
import theme.FiveTheme
import theme.FourthTheme
import theme.SixTheme
import app.theme.ThemeStateKt as ThemeManager
import theme.ThemeType
import theme.ThirdTheme
import transform.BlurTransformation
import uistate.PlaylistUiState

class PlaylistDetailViewModel : ViewModel() {

    var playlistId: String = ""
    /**
     * Always replaced with a copy rather than mutated, so Compose sees each change and recomposes.
     */
    var viewState by mutableStateOf(PlaylistDetailState())
    private var playlist: Playlist? = null

    /**
     * Reset to true by init and cleared by the first reportPageView, so repeated flow emissions
     * report the page view only once per init.
     */
    private var reportPageView = true
    /**
     * Kept so a new blur can cancel an older, slower one that would otherwise write a stale bitmap
     * over a newer cover.
     */
    private var blurJob: Job? = null

    /**
     * Throws until updateData has stored a playlist. Null emissions never reach updateData,
     * because null ids never equal the non-null playlistId.
     */
    fun getPlaylist(): Playlist = playlist!!

    /**
     * Deletion runs on the app-wide scope on IO so it can finish after this screen is popped.
     * popBack is called at once, without waiting for the join, and the UI state flag is updated on
     * the main thread only after the delete completes.
     */
    private fun deletePlaylist() {
        appCoroutineScope().launch(Dispatchers.IO) {
            AudioDataManager.deletePlaylist(playlistId).join()
            withMainContext {
                PlaylistUiState.update(false)
            }
        }
        Navigator.popBack(null)
    }

    private fun loadData() {
        // Results are not returned here; they arrive through the playlistFlow collector that init
        // starts before calling this.
        AudioDataManager.loadPlaylist(playlistId)
    }

    fun dispatch(action: PlaylistDetailAction) {
        when (action) {
            is PlaylistDetailAction.PlayAll -> {
                viewState = viewState.copy(
                    isSelecting = false
                )
            }

            PlaylistDetailAction.Delete -> {
                deletePlaylist()
            }

            is PlaylistDetailAction.ShowMore -> {
                viewState = viewState.copy(
                    showMore = action.show
                )
                if (action.show) {
                    Analytics.reportEvent("playlist_more")
                }
            }

            is PlaylistDetailAction.ToggleFlagOne -> {
                viewState = viewState.copy(
                    flagOne = action.enabled
                )
            }

            is PlaylistDetailAction.PlayList -> {
                // Null when no playlist has been loaded yet, so an unloaded playlist and an empty
                // one both show the no-song toast.
                val audioList = playlist?.audioList
                if (audioList.isNullOrEmpty()) {
                    showToast(R.string.no_song.toResString())
                } else {
                    // Shuffle passes startIndex -1 with sourceFrom 3, and a normal play passes
                    // startIndex 0 with sourceFrom 1. The title and id are passed as the recommend
                    // target and source.
                    PlaybackRepository.play(
                        audioInfoList = audioList.map { it.toAudioPlayItem() },
                        startIndex = if (action.shuffle) {
                            -1
                        } else {
                            0
                        },
                        recordToHistory = true,
                        isRecommend = false,
                        recommendTargetId = viewState.title,
                        recommendSourceId = playlistId,
                        sourceFrom = if (action.shuffle) {
                            3
                        } else {
                            1
                        }
                    )
                    // The played record is written only when canRecordPlay allows it for this id;
                    // playback has already started either way.
                    if (MainDispatchers.canRecordPlay(playlistId)) {
                        AudioDataManager.onPlaylistPlayed(playlistId)
                    }
                }
            }

            is PlaylistDetailAction.ToggleFlagTwo -> {
                viewState = viewState.copy(
                    flagTwo = action.enabled
                )
            }
        }
    }

    /**
     * For a null playlist this gives title "", cover null, count 0 and isEditable true. A playlist
     * of 12 songs gives count 12.
     */
    fun updateData(playlist: Playlist?) {
        this.playlist = playlist
        val item = playlist?.toPlaylistItem()

        val title = item?.title ?: ""
        val cover = item?.cover
        val size = item?.playlist?.audioList?.size ?: 0

        // Falls back to editable when there is no item.
        val isEditable = item?.isEditable() ?: true

        viewState = viewState.copy(
            title = title,
            cover = cover,
            count = size,
            isEditable = isEditable
        )

        // Must follow the viewState copy above, because blurCover reads the cover from viewState
        // rather than from the argument.
        blurCover()
        reportPageView()
    }

    private fun blurCover() {
        blurJob?.cancel()
        // blurPlaylistCover moves its loading to IO itself, so the result is written back to
        // viewState on the launching dispatcher.
        blurJob = viewModelScope.launch {
            viewState = viewState.copy(
                blurredCover = blurPlaylistCover(viewState.cover)
            )
        }
    }

    private fun reportPageView() {
        if (reportPageView) {
            reportPageView = false
            // The song count is sent as a string, or null when no playlist is held.
            Analytics.reportEvent(
                "playlist_details_page_show",
                playlistReportName(playlistId),
                playlist?.audioList?.size?.toString()
            )
        }
    }

    fun init(listId: String) {
        playlistId = listId
        reportPageView = true
        // Sets -1 before any data arrives, which differs from the 0 that updateData writes for a
        // missing or empty playlist.
        viewState = viewState.copy(count = -1)
        viewModelScope.launch {
            // With collectLatest, a newer emission cancels the handling of an older one that is
            // still running.
            MainDispatchers.playlistFlow(playlistId).collectLatest {
                // Only apply updates for the playlist currently shown
                if (it?.id == playlistId) {
                    updateData(it)
                }
            }
        }
        // Runs after the collector is launched, so the loaded playlist is delivered through the
        // flow to updateData.
        loadData()
    }

    companion object {

        // Themes with their own background use it directly; otherwise the cover is blurred,
        // falling back to the theme background when there is no cover.
        suspend fun blurPlaylistCover(imagePath: String?): Bitmap? {
            // The theme state is read again in each branch. Default gives no background, and Third
            // and Six load their own background at size -1 with no blur transformation.
            return if (app.theme.getThemeState() == ThemeType.Default) {
                null
            } else if (app.theme.getThemeState() == ThemeType.Third) {
                withContext(Dispatchers.IO) {
                    loadBitmap(
                        ThirdTheme.backgroundRes,
                        -1,
                        null
                    )
                }
            } else if (app.theme.getThemeState() == ThemeType.Six) {
                withContext(Dispatchers.IO) {
                    loadBitmap(
                        SixTheme.backgroundRes,
                        -1,
                        null
                    )
                }
            } else if (!imagePath.isNullOrEmpty()) {
                // Loads the cover at 360 with a 0.25 scale blur. A null result falls through the
                // elvis operator to the theme fallbacks below.
                withContext(Dispatchers.IO) {
                    loadBitmap(
                        imagePath,
                        360,
                        BlurTransformation(
                            scale = 0.25f
                        )
                    )
                } ?: if (app.theme.getThemeState() == ThemeType.Second) {
                    withContext(Dispatchers.IO) {
                        loadBitmap(
                            R.drawable.icon_home_bg_2,
                            -1,
                            BlurTransformation(
                                scale = 0.25f
                            )
                        )
                    }
                } else if (app.theme.getThemeState() == ThemeType.Fourth) {
                    withContext(Dispatchers.IO) {
                        loadBitmap(
                            FourthTheme.backgroundRes,
                            -1,
                            BlurTransformation(
                                scale = 0.25f
                            )
                        )
                    }
                } else if (app.theme.getThemeState() == ThemeType.Five) {
                    withContext(Dispatchers.IO) {
                        loadBitmap(
                            FiveTheme.backgroundRes,
                            -1,
                            BlurTransformation(
                                scale = 0.25f
                            )
                        )
                    }
                } else {
                    // Any other theme gets no bitmap when the cover load fails.
                    null
                }
            } else if (app.theme.getThemeState() == ThemeType.Second) {
                withContext(Dispatchers.IO) {
                    loadBitmap(
                        R.drawable.icon_home_bg_2,
                        -1,
                        BlurTransformation(
                            scale = 0.25f
                        )
                    )
                }
            } else if (app.theme.getThemeState() == ThemeType.Fourth) {
                withContext(Dispatchers.IO) {
                    loadBitmap(
                        FourthTheme.backgroundRes,
                        -1,
                        BlurTransformation(
                            scale = 0.25f
                        )
                    )
                }
            } else if (app.theme.getThemeState() == ThemeType.Five) {
                withContext(Dispatchers.IO) {
                    loadBitmap(
                        FiveTheme.backgroundRes,
                        -1,
                        BlurTransformation(
                            scale = 0.25f
                        )
                    )
                }
            } else {
                // Themes not matched above get null when there is no cover.
                null
            }
        }
    }

}
