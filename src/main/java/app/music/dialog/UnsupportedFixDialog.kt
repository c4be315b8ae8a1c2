package app.music.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.SecureFlagPolicy
import app.music.ui.CommonCenterDialog
import app.music.ui.CommonSpacer
import androidx.compose.ui.unit.dp
import com.raldanor.ta.database.entity.audio.AudioInfo

/**
 * The message the fix page shows after a song's match was ignored or undone ([messageRes] picks
 * which); [audioInfo] is the song and [from] the page, as the fix page hands them. Its button and
 * back close it through [onDismiss].
 */
@Composable
fun UnsupportedFixDialog(audioInfo: AudioInfo, from: String, messageRes: Int, onDismiss: () -> Unit) {
    CommonCenterDialog(
        titleRes = messageRes,
        confirmRes = 2131952494,
        securePolicy = SecureFlagPolicy.SecureOff,
        onDismiss = onDismiss,
        onConfirm = onDismiss
    ) {
        CommonSpacer(20.dp)
    }
}
