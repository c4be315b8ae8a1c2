package app.music.dialog

import com.raldanor.musicplayer.R
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.SecureFlagPolicy
import app.music.ui.CommonCenterDialog
import app.music.ui.CommonSpacer
import app.music.ui.DorreRixViewModel
import androidx.compose.ui.unit.dp
import com.raldanor.ta.database.entity.audio.AudioInfo

/**
 * The reason dialog the fix page shows when a song's match is ignored or undone ([messageRes] picks
 * which); [audioInfo] is the song and [from] the page, as the fix page hands them. Its button
 * confirms: the match is dropped from the song and reported as wrong (reason "1", the match itself;
 * 2-4 name its lyrics, cover or album), with the song's first 30 seconds. Back closes it through
 * [onDismiss] alone.
 */
@Composable
fun UnsupportedFixDialog(audioInfo: AudioInfo, from: String, messageRes: Int, onDismiss: () -> Unit) {
    CommonCenterDialog(
        titleRes = messageRes,
        confirmRes = R.string.dialog_ok,
        securePolicy = SecureFlagPolicy.SecureOff,
        onDismiss = onDismiss,
        onConfirm = {
            DorreRixViewModel.trackFixEvent(audioInfo, from, reason = "1")
            onDismiss()
        }
    ) {
        CommonSpacer(20.dp)
    }
}
