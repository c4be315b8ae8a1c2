/*
 * Composes a round-style cover: a full-size background image behind a square block near the top,
 * which stacks a second image and a circular cover. A LaunchedEffect keyed on index looks up the
 * track and fills the background URL and title states. It then reads the round-style UI params
 * from config and, once they exist, recomputes both values from the params' hasCover and hasTitle
 * switches. The params also set the square's top offset and the circle's size, with defaults until
 * they load.
 */
package playstyle

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.compose.MusicCoverView
import app.compose.RoomCover
import app.compose.pxToDpRounded
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.config.RoundStyleUIParams
import imageloader.ImageOptions

@Composable
fun RoundCover(index: Int, cover: String) {
    // Stays null until the effect finds params in config, so the layout below uses its fallback
    // values meanwhile.
    val roundParams = remember { mutableStateOf<RoundStyleUIParams?>(null) }
    val cp = remember { mutableStateOf<String>("") }
    val title = remember { mutableStateOf<String>("") }
    // Restarts whenever index changes, so the states follow the track at the current index.
    LaunchedEffect(index) {
        val audio = MusicController.getMusicInfoByIndex(index)
        cp.value = MusicCoverHelper.getMusicCoverUrl(
            audio = audio,
            type = COVER_LEVEL_ROOM,
            defaultCoverType = COVER_DEFAULT_DISC
        )
        title.value =
            (MusicController.getMusic(audio)?.name).orEmpty()
        // Reuses params already held in state; otherwise it reads them from config and stores
        // them. If neither source yields RoundStyleUIParams, the effect ends here, keeping the URL
        // and title set above.
        val config = roundParams.value ?: run {
            (ConfigKeys.ROUND_STYLE_UI_PARAMS.getConfig() as? RoundStyleUIParams)
                ?.also { roundParams.value = it }
        } ?: return@LaunchedEffect
        (ConfigKeys.ROUND_STYLE_UI_PARAMS.getConfig() as? RoundStyleUIParams)?.let { roundParams.value = it }
        // The track is passed only when hasCover() is true and the track's own cover is null or
        // empty; otherwise null is passed.
        cp.value = MusicCoverHelper.getMusicCoverUrl(
            audio = audio?.takeIf { config.hasCover() && it.cover.isNullOrEmpty() },
            type = COVER_LEVEL_ROOM,
            defaultCoverType = COVER_DEFAULT_DISC
        )
        // With hasTitle() false, the title is emptied even though it was filled above.
        title.value = if (config.hasTitle()) {
            MusicController.getMusic(audio)?.name ?: ""
        } else ""
    }
    Box(Modifier.fillMaxSize()) {
        // Drawn first, so it sits behind the square block.
        MusicCoverView(
            coverUrl = cp.value,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
            defaultResId = -1,
            hideOnUrlChange = false
        )
        // Remembered, so the height is read and converted once per composition entry; for example,
        // topPercent 0.25 on an 800 dp screen gives 200 dp of top padding.
        val screenHeight = remember { pxToDpRounded(ScreenUtils.getScreenHeight()) }
        // The cover block starts at a share of the screen height, 10% until the params are loaded.
        Box(
            modifier = Modifier
                .padding(top = ((roundParams.value?.topPercent ?: 0.1f) * screenHeight).dp)
                .fillMaxWidth()
                .aspectRatio(1f),
            contentAlignment = Alignment.Center
        ) {
            MusicCoverView(
                coverUrl = title.value,
                contentScale = ContentScale.FillWidth,
                modifier = Modifier.fillMaxSize(),
                imageModifier = Modifier.fillMaxSize(),
                defaultResId = -1,
                hideOnUrlChange = false
            )
            // Sized by coverSize, falling back to 168 dp, and clipped to a circle; as the last
            // child it draws on top of the image above.
            RoomCover(
                cover = cover,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(roundParams.value?.coverSize?.dp ?: 168.dp)
                    .playStyleGraphicsLayer(),
                imageModifier = Modifier.fillMaxSize().clip(CircleShape),
                imageOptions = ImageOptions()
            )
        }
    }
}
