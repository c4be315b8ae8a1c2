/*
 * Opens the playback settings page through the view model, then logs a play_action event with act
 * playbackSetting.
 */
package app.musicplay

import app.util.AnalyticsEvents

class PlaybackSettingsAction(
    private val viewModel: MusicPlayViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.handleAction(UiRequest.ShowPlaybackPage(true))
        AnalyticsEvents.logEvent("play_action", "act" to "playbackSetting")
    }
}
