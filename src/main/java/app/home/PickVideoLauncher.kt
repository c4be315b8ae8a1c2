/*
 * Click action that opens the media picker restricted to videos through the given launcher, then
 * logs a video_list analytics event with act set to pick_video once launch returns.
 */
package app.home

import android.net.Uri
import app.util.AnalyticsEvents
import mediacontract.MediaPicker
import mediarequest.MediaRequest
import resultlaunch.ResultLauncher

internal class PickVideoLauncher(
    private val videoPicker: ResultLauncher<MediaRequest, List<Uri>>
) : () -> Unit {
    override fun invoke() {
        val input = MediaRequest().apply {
            mediaType = MediaPicker.VideoOnly
        }
        videoPicker.launch(input)
        AnalyticsEvents.instance.logEvent("video_list", Pair("act", "pick_video"))
    }
}
