/*
 * Shows the Winamp-styled lyrics screen: a stretched background, the lyrics list, a top bar with a
 * back button and, when a lyrics type is set, a bottom button row, plus an optional banner. Lyrics
 * state lives in LyricsViewModel, driven by effects keyed on HomePagerRouter.isAdOrRoomPlaying and
 * audioId. Player actions go through MusicPlayViewModel.handleAction.
 */
package app.music.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.musicplayer.R
import ad.bottombanner.BottomBannerAd
import app.compose.WidthSpacer
import app.compose.noIndicationClickable as noRippleClickable
import app.intent2.HomePagerRouter
import insets.statusBarPadding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.musicplay.MusicPlayViewModel
import app.musicplay.PlayerUiEvent
import app.musicplay.UiRequest
import retro.RetroButton
import retro.RetroIconButton
import viewmodel.rememberKeyedViewModel

@Composable
fun WinampLyricPage(onBack: () -> Unit) {
    // The player model comes from the owner returned by rememberKeyedViewModel for "music_play".
    // lyricsViewModel uses the default owner.
    val playViewModel: MusicPlayViewModel = viewModel(viewModelStoreOwner = rememberKeyedViewModel("music_play", false))
    val lyricsViewModel: LyricsViewModel = viewModel()
    // Runs on first composition and again whenever the flag changes. When it is true, the lyrics
    // model gets a seek callback. When it is false, the lyrics model is reset, the ad controller
    // is destroyed and ltMsgViewRef is cleared.
    LaunchedEffect(HomePagerRouter.isAdOrRoomPlaying) {
        if (HomePagerRouter.isAdOrRoomPlaying) {
            lyricsViewModel.init(SeekToLineLambda(playViewModel), isInLyricsScreen = false)
        } else {
            lyricsViewModel.reset()
            playViewModel.adController.value.destroy()
            playViewModel.ltMsgViewRef = null
        }
    }
    // Runs once on entry, then again on each audioId change to push the new id.
    LaunchedEffect(playViewModel.playInfo.audioId) { lyricsViewModel.updateAudioId(playViewModel.playInfo.audioId, isInLyricsScreen = false) }
    BackHandler { onBack() }
    // NoOpAction is the click handler, so taps on the page body do nothing.
    Column(modifier = Modifier.fillMaxSize().noRippleClickable(false, NoOpAction, 15)) {
        Box(modifier = Modifier.weight(1f)) {
            // Box children stack in order, so this background sits beneath everything declared
            // after it.
            AndroidView(factory = LyricBackgroundFactory, modifier = Modifier.statusBarPadding().fillMaxSize())
            // The 49dp bottom padding equals the button row's height, which keeps the lyrics above
            // that row.
            Box(modifier = Modifier.padding(horizontal = 16.dp).padding(top = 59.dp, bottom = 49.dp).fillMaxWidth()) {
                // Search first posts SearchLyrics(true), then runs onSearchLyricsClick on the IO
                // dispatcher in a fresh MainScope, which leaving the page does not cancel.
                LyricsContent(lyricsViewModel, onSearchClick = {
                    playViewModel.handleAction(UiRequest.SearchLyrics(true))
                    MainScope().launch(Dispatchers.IO) {
                        playViewModel.onSearchLyricsClick()
                    }
                })
            }
            Image(
                painter = painterResource(R.drawable.icon_winamp_lyric_topbar),
                contentDescription = null,
                modifier = Modifier.statusBarPadding().fillMaxWidth().align(Alignment.TopCenter),
                contentScale = ContentScale.FillWidth
            )
            // Declared after the top bar image, so it draws on top and receives the tap.
            RetroButton(
                modifier = Modifier.statusBarPadding().padding(start = 10.dp).height(20.dp).align(Alignment.TopStart),
                onClick = { onBack() }
            ) {
                Image(painter = painterResource(R.drawable.icon_winamp_lyric_back), contentDescription = null)
            }
            // A negative lyricsType hides the whole row.
            if (playViewModel.lyricsViewState.lyricsType >= 0) {
                Row(
                    modifier = Modifier.height(49.dp).align(Alignment.BottomEnd),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RetroIconButton(
                        modifier = Modifier.size(39.dp),
                        contentScale = ContentScale.FillWidth,
                        iconRes = R.drawable.icon_winamp_lyric_share,
                        onClick = { playViewModel.handleAction(PlayerUiEvent.Share(2, "lyrics", true)) }
                    )
                    WidthSpacer(20.dp)
                    // With lyricsType 1 the middle button is sync adjust, and with 0 it is the
                    // auto-slide toggle, shown only if canSlideLyrics(). Any other value, e.g. 2,
                    // leaves share, two 20dp spacers and settings.
                    if (playViewModel.lyricsViewState.lyricsType == 1) {
                        RetroIconButton(
                            modifier = Modifier.size(39.dp),
                            contentScale = ContentScale.FillWidth,
                            iconRes = R.drawable.icon_winamp_sync_adjust,
                            onClick = { playViewModel.handleAction(UiRequest.ShowSyncAdjust(true)) }
                        )
                    } else if (playViewModel.lyricsViewState.lyricsType == 0 && playViewModel.canSlideLyrics()) {
                        // The icon follows autoSlide.isOn.value, and the click flips it through
                        // toggle().
                        val autoSlide = lyricsViewModel.autoSlide
                        RetroIconButton(
                            modifier = Modifier.size(39.dp),
                            contentScale = ContentScale.FillWidth,
                            iconRes = if (autoSlide.isOn.value) R.drawable.icon_winamp_lyric_slide_on else R.drawable.icon_winamp_lyric_slide_off,
                            onClick = { autoSlide.toggle() }
                        )
                    }
                    WidthSpacer(20.dp)
                    RetroIconButton(
                        modifier = Modifier.size(39.dp),
                        contentScale = ContentScale.FillWidth,
                        iconRes = R.drawable.icon_winamp_lyrics,
                        onClick = { playViewModel.handleAction(UiRequest.OpenLyricsSetting(true)) }
                    )
                    WidthSpacer(16.dp)
                }
            }
        }
        // The banner goes under the weighted box only when isAdFree is true.
        if (playViewModel.isAdFree) {
            BottomBannerAd(sceneId = "lyrics")
        }
    }
}
