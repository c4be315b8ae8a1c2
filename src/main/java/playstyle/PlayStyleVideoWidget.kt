/*
 * Shows a full-size background video for a play style and keeps it in step with music playback. A
 * first effect builds a video view from the theme's video URL and stores it in remembered state. A
 * second effect, started once, watches the current player id and resumes or pauses that view. The
 * AndroidView update then attaches the latest view to its container.
 */
package playstyle

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.raldanor.base.widget.video.CommonVideoView
import app.media.VideoPlayer
import app.intent2.isSecondGroupId
import app.dallezo.PlayerThemes
import app.media.DeleteAdapter as PlayerState
import app.music.MusicController
import app.util.ActivityTracker

@Composable
fun PlayStyleVideoWidget(styleId: Int) {
    val ctx = LocalContext.current
    val videoView = remember { mutableStateOf<CommonVideoView?>(null) }
    // This effect is keyed on styleId, so a new id replaces the view with one for the new theme's
    // video.
    LaunchedEffect(styleId) {
        val videoUrl = PlayerThemes.buildThemeFiles(styleId)["video"].orEmpty()
        videoView.value =
            CommonVideoView(videoUrl, true, ctx, true) {
                MusicController.isPlaying()
            }
    }
    // Resume or pause the background video as the current player changes
    LaunchedEffect(Unit) {
        // Each emission does nothing until the first effect has stored a view that has a player
        // client.
        MusicController.getCurrentFlow().collect { playerId ->
            videoView.value.let { v ->
                val client = v?.playerClient ?: return@let
                val matches = isSecondGroupId(playerId)
                if (ActivityTracker.isForeground() && matches) {
                    val p = client.player
                    // It resumes only a paused video player, and only while the app is in the
                    // foreground.
                    if (p is VideoPlayer && p.state == PlayerState.PAUSED) {
                        client.resume()
                    }
                }
                // It pauses whenever the id is not in the second group, whatever the foreground
                // state.
                if (!matches) client.pause()
            }
        }
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        AndroidView(
            factory = { FrameLayout(it) }, modifier = Modifier.fillMaxSize(),
            update = { container ->
                val v = videoView.value ?: return@AndroidView
                if (container.indexOfChild(v) == -1) {
                    // The old view is cleared before the new one is added, so the container holds
                    // a single child.
                    container.removeAllViews()
                    container.addView(v, ViewGroup.LayoutParams(-1, -1))
                }
            }
        )
    }
}
