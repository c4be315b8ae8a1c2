package app.room

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.intent2.StoragePaths
import app.share.ShareAppInfo

// The pieces of the share-room dialog (ShareRoomDialog) that it names.

/** Shares the room's link, the one the dialog shows, to the chosen app (or copies it), then closes the dialog. */
internal fun shareTo(info: ShareAppInfo, roomUrl: String, onDismiss: () -> Unit) {
    info.share(StoragePaths.buildShareUrl("play", roomUrl))
    onDismiss()
}

/** The spinner shown while the share targets load. */
@Composable
internal fun AimCircularProgressIndicator(modifier: Modifier, strokeWidth: Dp) {
    CircularProgressIndicator(modifier, strokeWidth = strokeWidth)
}
