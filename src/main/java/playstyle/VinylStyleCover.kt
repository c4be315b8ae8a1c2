/*
 * Composes a vinyl-style cover: a full-size background image with a centred square that holds a
 * second image and a circle-clipped cover. A LaunchedEffect keyed on index resolves the track's
 * room-level cover URL with the vinyl default, the track's name, and the vinyl-style UI params
 * from config. Unlike the round style, the params do not change the URL or title. They only set
 * the square's size and make the square visible once loaded.
 */
package playstyle

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.compose.MusicCoverView
import app.compose.RoomCover
import com.raldanor.musicplayer.config.VinylStyleUIParams
import imageloader.ImageOptions

@Composable
fun VinylCover(index: Int, cover: String) {
    val vinylParams = remember { mutableStateOf<VinylStyleUIParams?>(null) }
    val cp = remember { mutableStateOf<String>("") }
    val title = remember { mutableStateOf<String>("") }
    // Restarts when index changes. The params stay null if the config value is missing or not
    // VinylStyleUIParams, which keeps the square invisible.
    LaunchedEffect(index) {
        val audio = MusicController.getMusicInfoByIndex(index)
        cp.value = MusicCoverHelper.getMusicCoverUrl(
            audio = audio,
            type = COVER_LEVEL_ROOM,
            defaultCoverType = COVER_DEFAULT_VINYL
        )
        // A missing track or name yields an empty title.
        title.value = MusicController.getMusic(audio)?.name.orEmpty()
        (ConfigKeys.VINYL_STYLE_UI_PARAMS.getConfig() as? VinylStyleUIParams)?.let { vinylParams.value = it }
    }
    Box(Modifier.fillMaxSize()) {
        // Drawn first, so it stays behind the centred square.
        MusicCoverView(
            coverUrl = cp.value,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
            defaultResId = -1,
            hideOnUrlChange = false
        )
        // Until the params load, the square is laid out at the 82 dp fallback but drawn with alpha
        // 0, so nothing shows.
        Box(
            modifier = Modifier
                // Keep the cover hidden until the style params have loaded.
                .graphicsLayer { alpha = if (unwrapVinylParams(vinylParams) != null) 1f else 0f }
                .playStyleGraphicsLayer()
                .size(vinylParams.value?.coverSize?.dp ?: 82.dp)
                .align(Alignment.Center)
        ) {
            MusicCoverView(
                coverUrl = title.value,
                contentScale = ContentScale.Inside,
                modifier = Modifier.fillMaxSize(),
                defaultResId = -1,
                imageOptions = ImageOptions(),
                hideOnUrlChange = false
            )
            // As the later child of the Box, it draws over the MusicCoverView, filling the square
            // and clipped to a circle.
            RoomCover(
                cover = cover,
                modifier = Modifier.fillMaxSize(),
                imageModifier = Modifier.fillMaxSize().clip(CircleShape),
                defaultResId = -1,
                imageOptions = ImageOptions()
            )
        }
    }
}

/**
 * Returns the current params held in the state. Because it is called inside the graphicsLayer
 * block, the state is read there rather than during composition.
 */
fun unwrapVinylParams(it: MutableState<VinylStyleUIParams?>): VinylStyleUIParams? = it.value
