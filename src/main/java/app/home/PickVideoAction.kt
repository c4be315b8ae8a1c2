/*
 * Opens the system media picker limited to videos, through a launcher whose result is a list of
 * URIs, and then logs a pick_video event under video_list.
 */
package app.home

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.util.AnalyticsEvents

internal class PickVideoAction(
    private val launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, List<Uri>>,
) : () -> Unit {
    override fun invoke() {
        launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
        // The event is logged right after launching, whether or not the user goes on to pick
        // anything.
        AnalyticsEvents.logEvent2("video_list", "act" to "pick_video")
    }
}
