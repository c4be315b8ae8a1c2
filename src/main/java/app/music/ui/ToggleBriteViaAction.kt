/*
 * Toggles desktop lyrics. Turning them off hides them at once. Turning them on needs premium or a
 * reward video watched today, otherwise the reward dialog opens. It also needs overlay permission,
 * otherwise the permission request opens. Only when both checks pass are the lyrics shown, marked
 * enabled and announced by a toast.
 */
package app.music.ui

import com.raldanor.musicplayer.R
import ads2.AdManager
import android.text.format.DateUtils
import androidx.compose.runtime.MutableState
import app.britevia.LyricsDesktopController
import app.music.MusicPreferences
import app.musicplay.MusicPlayViewModel
import app.musicplay.UiRequest
import app.compose.getLocalizedString
import app.util.AnalyticsEvents
import app.util.DeviceSettings
import app.util.toast
import billing.BillingManager

class ToggleBriteViaAction(
    private val enabledState: MutableState<Boolean>,
    private val playerViewModel: MusicPlayViewModel
) : () -> Unit {
    override fun invoke() {
        if (enabledState.value) {
            enabledState.value = false
            LyricsDesktopController.hideLyrics()
            AnalyticsEvents.clickEvent("britevia_click", "0", "1")
            return
        }
        // The source tag is set before the checks, so it stays "1" even when a dialog interrupts.
        LyricsDesktopController.sourceTag = "1"
        val canShowWithoutReward =
            BillingManager.isPremium() || DateUtils.isToday(MusicPreferences.lastBriteViaWatchRewardVideoTime2)
        if (!canShowWithoutReward) {
            AdManager.preloadAd("desktop_lyrics_reward")
            playerViewModel.handleAction(UiRequest.ShowLyricsDesktopRewardDialog(true))
            return
        }
        if (!DeviceSettings.hasOverlayPermission()) {
            playerViewModel.handleAction(UiRequest.ShowAlterWindowPermission(true))
            return
        }
        enabledState.value = true
        LyricsDesktopController.showLyrics()
        AnalyticsEvents.clickEvent("britevia_click", "1", "1")
        toast(getLocalizedString(R.string.desk_lyrics_is_open), true)
    }
}
