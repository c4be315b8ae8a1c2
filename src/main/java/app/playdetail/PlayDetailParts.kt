package app.playdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dallezo.PlayerThemes
import app.music.ui.MusicPlayBg
import app.musicplay.MusicPlayViewModel
import app.musicplay.viewState
import coil.compose.AsyncImage
import com.raldanor.musicplayer.R

/**
 * The song's cover in the middle of the page, for a style whose background (MusicPlayBg) draws none:
 * styles 1, 9, 17, 18 and the round and vinyl themes draw their own.
 */
@Composable
fun BoxScope.PlayCover(viewModel: MusicPlayViewModel) {
    val style = viewModel.viewState.playStyle
    if (style in listOf(1, 9, 17, 18) || PlayerThemes.getThemeType(style) in listOf("round1", "round2", "vinyl")) return
    AsyncImage(
        model = viewModel.playInfo?.cover,
        contentDescription = null,
        modifier = Modifier
            .align(Alignment.Center)
            .padding(horizontal = 36.dp)
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(12.dp)),
        contentScale = ContentScale.Crop,
    )
}

/** The current lyrics line under the cover. */
@Composable
fun LyricsBar(starViewModel: PlayStarViewModel) {
    Text(
        starViewModel.lyricsState.currentLine,
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        color = Color.White,
        fontSize = 16.sp,
        textAlign = TextAlign.Center,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * The lyrics page of the pager: the playing song's lyrics (app.musicplay.PlayerLyricsLines); without
 * any, the current line, or the ways to get lyrics when there is none (search, import from a file).
 */
@Composable
fun LyricsPage(starViewModel: PlayStarViewModel, pagerState: PagerState, onSearch: () -> Unit) {
    val lyricsViewModel = app.musicplay.rememberPlayerLyrics()
    if (lyricsViewModel.getLyricViewState().lrc.isNotEmpty()) {
        app.musicplay.PlayerLyricsLines(lyricsViewModel)
    } else Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val line = starViewModel.lyricsState.currentLine
        if (line.isNotEmpty()) {
            Text(line, color = Color.White, fontSize = 20.sp, textAlign = TextAlign.Center)
        } else {
            Text(
                stringResource(R.string.play_page_search_lyrics),
                modifier = Modifier.clickable(onClick = onSearch).padding(12.dp),
                color = Color.White,
                fontSize = 16.sp,
            )
            app.musicplay.PlayerLyricsImportLink(lyricsViewModel)
        }
    }
}

/** The shade over the lower edge of the cover page. */
@Composable
fun BoxScope.CoverGradient() {
    Box(
        Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .height(80.dp)
            .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.6f))))
    )
}

/**
 * The page's background: the play style in use (MusicPlayBg: the style's pictures, the track
 * visualizer, the top and bottom masks and the lyrics page's dimming).
 */
@Composable
fun BoxScope.PlayBackground(viewModel: MusicPlayViewModel, pagerState: PagerState) {
    MusicPlayBg(viewModel, pagerState)
}
