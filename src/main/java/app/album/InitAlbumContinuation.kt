/*
 * Keeps an AlbumDetailViewModel in step with the album list. On each emission it finds the album
 * by name, publishes the track count and the first track's display path as the cover, and replaces
 * the view model's items with the converted tracks. It then starts a coroutine in the view model's
 * scope that chooses a background bitmap from the theme mode. Some themes always use a fixed
 * drawable, and the others use the decoded cover.
 */
package app.album

import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import datamanager.AudioDataManager
import com.raldanor.musicplayer.R
import app.dallezo.CoverBitmapLoader
import app.dallezo.CoverImageSaver
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util4.AppUtils
import app.theme.ThemeMode
import app.theme.getThemeState
import app.compose.getDisplayPath

suspend fun initAlbumInfo(viewModel: AlbumDetailViewModel, albumName: String) {
    // Collecting a LiveData flow runs until the caller's coroutine is cancelled, so this call does
    // not return on its own.
    AudioDataManager.getAlbumLiveData().asFlow().collect { value ->
        val albumInfo = value?.find { it.name == albumName }
        val audioList = albumInfo?.audioList
        val cover = audioList?.getOrNull(0)?.getDisplayPath()
        // When no album matches the name, the count becomes 0 and the cover becomes null.
        viewModel.state.value = viewModel.getState().copy(count = audioList?.size ?: 0, cover = cover)

        // Convert to shared items
        val shareItems = audioList?.let { list ->
            list.map { AppUtils.toAudioItem(it) }
        } ?: emptyList<ShareItem>()
        // Clearing before adding replaces the list on each emission instead of adding the tracks
        // again.
        viewModel.items.clear()
        viewModel.items.addAll(shareItems)

        // A new coroutine starts on every emission, and coroutines started earlier keep running.
        viewModel.viewModelScope.launch {
            // The Third and Six themes ignore the cover and use a fixed full-screen drawable.
            if (getThemeState() == ThemeMode.Third) {
                val current = viewModel.getState()
                val bg = CoverBitmapLoader(R.drawable.icon_home_bg_3, -1, null).load()
                viewModel.state.value = current.copy(fullBackgroundBitmap = bg)

            } else if (getThemeState() == ThemeMode.Six) {
                val current = viewModel.getState()
                val bg6 = CoverBitmapLoader(R.drawable.pic_home_bg_6, -1, null).load()
                viewModel.state.value = current.copy(fullBackgroundBitmap = bg6)

            } else {
                // With a null or empty cover, no background is set.
                if (!viewModel.getState().cover.isNullOrEmpty()) {
                    val background = CoverImageSaver.decodeScaled(viewModel.getState().cover!!)
                    if (background != null) {
                        viewModel.state.value = viewModel.getState().copy(backgroundBitmap = background)

                    } else {
                        // Only when the cover fails to decode do Second, Fourth and Five fall back
                        // to a fixed drawable; any other theme then gets no background.
                        if (getThemeState() == ThemeMode.Second) {
                            CoverImageSaver.decodeResource(R.drawable.icon_home_bg_2)?.let {
                                viewModel.state.value = viewModel.getState().copy(fullBackgroundBitmap = it)
                            }
                        } else if (getThemeState() == ThemeMode.Fourth) {
                            CoverImageSaver.decodeResource(R.drawable.icon_home_bg_4)?.let {
                                viewModel.state.value = viewModel.getState().copy(fullBackgroundBitmap = it)
                            }
                        } else if (getThemeState() == ThemeMode.Five) {
                            CoverImageSaver.decodeResource(R.drawable.pic_home_bg_5)?.let {
                                viewModel.state.value = viewModel.getState().copy(fullBackgroundBitmap = it)
                            }
                        }
                    }
                }
            }
        }
    }
}
