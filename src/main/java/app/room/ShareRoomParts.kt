package app.room

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.share.ShareAppInfo

// The pieces of the share-room dialog (ShareRoomDialog) that it names.

/** Shares the room's link to the chosen app, or copies it (ShareRoomHandler), then closes the dialog. */
internal fun shareTo(info: ShareAppInfo, roomUrl: String, onDismiss: () -> Unit) {
    ShareRoomHandler(roomUrl, onDismiss)(info)
}

/** The spinner shown while the share targets load. */
@Composable
internal fun AimCircularProgressIndicator(modifier: Modifier, strokeWidth: Dp) {
    CircularProgressIndicator(modifier, strokeWidth = strokeWidth)
}
