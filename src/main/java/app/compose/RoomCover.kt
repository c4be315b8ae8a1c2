/*
 * Draws a room's cover image. A cover string starting with HOT_SONG_ROOM_COVER shows a bundled
 * drawable. Any other value, including null, goes to showImage with the remaining options. A
 * trailing customcover marker is stripped from the URL and turns off downscaling, and loadHD is
 * passed on as loadHQ.
 */
package app.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.theme.currentAdStyle
import com.raldanor.musicplayer.R

@Composable
fun RoomCover(
    roomCover: String?,
    contentScale: ContentScale = ContentScale.Crop,
    modifier: Modifier = Modifier,
    boxModifier: Modifier = Modifier.fillMaxSize(),
    placeholderResId: Int = currentAdStyle().musicListDefault,
    painterHint: androidx.compose.ui.graphics.painter.Painter? = null,
    defaultWidth: Int = -1,
    transformation: coil.transform.Transformation? = null,
    enablePlaceholder: Boolean = true,
    loadHD: Boolean = true,
    onSuccess: ((coil.compose.AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: ((coil.compose.AsyncImagePainter.State.Error) -> Unit)? = null
) {
    // The prefix check runs first, so a hot-song cover never reaches showImage, even if it also
    // ends with customcover.
    if (roomCover != null && roomCover.startsWith("HOT_SONG_ROOM_COVER")) {
        // Placeholder, transformation and callback arguments are ignored in this branch, so
        // onSuccess and onError never fire here.
        Image(
            painter = painterResource(R.drawable.icon_room_hot_song),
            contentDescription = "",
            modifier = modifier,
            contentScale = contentScale
        )
    } else {
        // Example: "cover.jpgcustomcover" becomes "cover.jpg", while a string without the marker
        // passes unchanged.
        val imageUrl = if (roomCover != null) roomCover.removeSuffix("customcover") else null
        val isCustomCover = if (roomCover != null) roomCover.endsWith("customcover") else false
        showImage(
            imageUrl,
            contentScale,
            modifier,
            boxModifier,
            painterHint,
            placeholderResId,
            defaultWidth,
            isNeedToDownScale = !isCustomCover,
            loadHQ = loadHD,
            transformation = transformation,
            enablePlaceholder = enablePlaceholder,
            onSuccess = onSuccess,
            onError = onError
        )
    }
}
