package app.equalizer

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.TabRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.NavigationHelper
import app.compose.noIndicationClickable
import app.dallezo.rememberViewModelStoreOwner
import app.preset.AppAudioPresetInfo
import app.preset.tabRowContent
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R
import equalizer.MusicSoundEffectDetailPage
import equalizer.MusicSoundEffectsPage
import equalizer.EqualizerViewModel as SoundEffectViewModel

/**
 * The equalizer's page, with two tabs: Equalizer (the switch, the ten bands with their presets, the bass
 * and treble boosters and the reverb knobs) and Sound effects (a tap on an effect opens its detail page
 * over the list). [inPlayer]: shown over the player, which closes it through [onBack]; otherwise it is
 * the route music_equalizer_page/{from}, whose Back also pops the route. [from] names the page that
 * opened it.
 */
@Composable
fun EqualizerTotalPage(inPlayer: Boolean, from: String, onBack: () -> Unit) {
    val close: () -> Unit = remember(inPlayer, onBack) {
        {
            if (!inPlayer) NavigationHelper.back()
            onBack()
        }
    }
    BackHandler(onBack = close)
    // Both live in the "MusicEqualizerViewModel" store, which MainActivity clears when it is destroyed.
    val storeOwner = rememberViewModelStoreOwner("MusicEqualizerViewModel")
    val equalizerViewModel: EqualizerViewModel = viewModel(viewModelStoreOwner = storeOwner)
    val soundEffectViewModel: SoundEffectViewModel = viewModel(viewModelStoreOwner = storeOwner)
    val detail = remember { mutableStateOf<AppAudioPresetInfo?>(null) }
    val pagerState = rememberPagerState { 2 }
    val scope = rememberCoroutineScope()
    Box(Modifier.fillMaxSize()) {
    Column(Modifier.fillMaxSize().background(currentTextStyle().background).statusBarsPadding()) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "back",
                modifier = Modifier.size(48.dp).noIndicationClickable(onClick = close).padding(12.dp),
                tint = currentTextStyle().textPrimary
            )
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                modifier = Modifier.weight(1f),
                backgroundColor = Color.Transparent,
                indicator = {},
                divider = {}
            ) {
                tabRowContent(listOf(R.string.eq_tab_equalizer, R.string.eq_tab_sound_effects), pagerState, scope)()
            }
        }
        HorizontalPager(pagerState, Modifier.fillMaxWidth().weight(1f)) { page ->
            if (page == 0) {
                MusicEqualizerContent(equalizerViewModel)
            } else {
                MusicSoundEffectsPage(soundEffectViewModel) { detail.value = it }
            }
        }
    }
    detail.value?.let { info ->
        MusicSoundEffectDetailPage(soundEffectViewModel, info) { detail.value = null }
    }
    }
}
