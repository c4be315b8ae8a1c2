/*
 * Collects the activity tracker's state with collectLatest, so a new state cancels a handler that
 * is still running, for example one waiting on billing. State 0 closes the open-ad window and
 * records the background time for OpenAdHelper. State 1 reopens that window, replays a pending
 * open, and refreshes ads, features and audio, unless the activity sets skipForeground. Purchases
 * are refreshed on IO for every state 1, even when the foreground work is skipped.
 */
package app.intent2

import ads2.AdManager
import ads2.OpenAdHelper
import app.time.TimeUtils.formatTime
import app.compose.logInfoIfEnabled
import datamanager.AudioDataManager
import app.util.ActivityTracker
import app.util.AppScopes
import billing.BillingManager
import com.raldanor.musicplayer.MainActivity
import dorrerix.DynamicFeatureManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.permission.hasAudioPermission

/**
 * Reacts to the app moving to the background (state 0) or to the foreground (state 1).
 */
internal class AppFrontListenerTask(private val act: MainActivity) {

    suspend fun run() {
        ActivityTracker.tracker.collectLatest { state ->
            if (state == 0) {
                act.getLazyState().apply {
                    hasFixed = false
                    canShow = false
                }
                AdManager.logAdAction("[open] is pull up false")
                OpenAdHelper.pendingPullUp = false
                OpenAdHelper.backgroundTime = System.currentTimeMillis()
                AdManager.logAdAction("[open] onAppBackground " + formatTime(OpenAdHelper.backgroundTime))
                OpenAdHelper.checkBackground()
                return@collectLatest
            }
            if (state != 1) {
                return@collectLatest
            }
            if (!act.skipForeground) {
                logInfoIfEnabled("on foreground", "openSource")
                val openState = act.getLazyState()
                openState.canShow = true
                // hasFixed is cleared on every background, so a pending open is replayed only if
                // hasFixed was set again since the last state 0.
                if (openState.hasFixed) {
                    act.handlePendingOpen()
                }
                AppScopes.getScope().launch(Dispatchers.Main) {
                    OpenAdHelper.onAppForeground(false, true)
                }
                DynamicFeatureManager.refreshState("foreground")
            }
            if (!act.skipForeground) {
                // runCatching swallows any failure from the permission check or the audio refresh,
                // so the billing refresh below still runs.
                runCatching {
                    if (hasAudioPermission()) {
                        AudioDataManager.resetLastScanTime()
                        AudioDataManager.refresh()
                    }
                }
            }
            withContext(Dispatchers.IO) {
                BillingManager.refreshPurchases()
            }
        }
    }
}
