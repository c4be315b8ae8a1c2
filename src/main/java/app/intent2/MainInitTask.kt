/*
 * Runs the activity's startup sequence in a fixed order on the caller's coroutine. Ad setup is
 * launched first, and any incoming intent is fully handled on IO before later steps run. Then come
 * media and crash setup and the download-completion wiring on Main. After a 3 second pause it
 * sends a configuration analytics event and a one-off ltv0 report. After a further 10 seconds it
 * empties a video conversion cache folder. The flags XMediaTask.started,
 * CrashComponents.configured and AdPreferences.hasReportLtv0 are each set before their work
 * starts, so each guarded step runs at most once while its flag stays set.
 */
package app.intent2

import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import account.AccountManager
import ads2.AdManager
import ads2.AdPreferences
import ads2.OpenAdHelper
import app.ads.CommonUtils
import app.compose.getLocalizedString
import app.compose.logInfoIfEnabled
import app.config.MascotConfig
import app.config5.AppInfo
import app.context.AppContext
import datamanager.AudioDataManager
import app.dallezo.AppPrefs
import app.music.MusicPreferences
import app.music.PlayerEffects
import app.theme.ThemeSettings
import app.theme.variantFromName
import app.util.AnalyticsEvents
import app.util.AppScopes
import app.util.SettingsStore
import app.util.toast
import billing.BillingManager
import app.crash.CrashComponents
import download.CacheLifecycleObserver
import download.Download
import download.ObserveCompleteJob
import dorrerix.DynamicFeatureManager
import music.init.MediaInitTask
import xmedia.XMediaTask
import com.raldanor.musicplayer.MainActivity
import com.raldanor.musicplayer.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mascot.MascotManager

internal class MainInitTask(
    private val act: MainActivity,
) {

    suspend fun run(coroutineScope: CoroutineScope) {
        // AdManager.init is launched and not awaited, so it runs alongside the intent handling
        // below.
        coroutineScope.launch {
            AdManager.init(act)
        }
        // With no intent there is no job to wait for. Otherwise run suspends here until the intent
        // finishes on IO, before any later step.
        val job = act.intent?.let { intent ->
            act.lifecycleScope.launch(Dispatchers.IO) {
                HandleIntentContinuation(act, intent).handle()
            }
        }
        job?.join()
        // Cancels the notification posted with id 2; any failure is dropped so startup continues.
        runCatching {
            NotificationManagerCompat.from(act).cancel(2)
        }
        OpenAdHelper.init(MusicPreferences.showPermissionFullScreenGuide, false)
        val xMediaTask = XMediaTask()
        // The flag is static and set before the launch, so only the first MainInitTask in the
        // process starts MediaInitTask. Later instances build an XMediaTask that is never used.
        if (!XMediaTask.started) {
            XMediaTask.started = true
            AppScopes.getScope().launch(Dispatchers.IO) {
                MediaInitTask(xMediaTask).run()
            }
        }

        // The first-refresh mark and the cleared weekly history are set before the download
        // listener exists, so any refresh it triggers sees them.
        AudioDataManager.isFirstRefresh = true
        AudioDataManager.clearWeekPlayHistory()
        withContext(Dispatchers.Main) {
            // The same lambda goes to Download.onComplete and act.pendingCallback; it shows a
            // toast, then resets the last scan time before refreshing audio.
            val downloadCompleteListener = {
                toast(getLocalizedString(R.string.allComplete), true)
                AudioDataManager.resetLastScanTime()
                AudioDataManager.refresh()
            }
            Download.onComplete = downloadCompleteListener
            act.pendingCallback = downloadCompleteListener
            // Existing task observers are cleared before this activity's CacheLifecycleObserver is
            // registered.
            Download.taskObservers.clear()

            // The observer is added to the activity lifecycle and also set as
            // Download.completeObserver. ObserveCompleteJob runs in lifecycleScope, so it is
            // cancelled when the activity is destroyed.
            CacheLifecycleObserver(act).apply {
                act.lifecycle.addObserver(this)
                Download.completeObserver = this
            }
            act.lifecycleScope.launch(Dispatchers.IO) {
                ObserveCompleteJob(act).run()
            }
        }

        // The flag is set before init is called, so reporter and logger init are attempted once
        // even when either is null.
        if (!CrashComponents.configured) {
            CrashComponents.configured = true
            CrashComponents.reporter?.init()
            CrashComponents.logger?.init()
            CommonUtils.logVerbose("CrashUtils", "init CrashUtils")
        }
        // Holds back analytics and ltv0 reporting by 3 seconds; if the scope is cancelled during
        // the wait, run ends before them.
        delay(3000)

        AnalyticsEvents.let { analytics ->
            val cross = PlayerEffects.crossFadeDuration.toString()
            val theme =
                ThemeSettings.themeType.variantFromName().name
            val style = AppPrefs.getPageStyleTypeName()
            val vip = if (BillingManager.isPremium()) "1" else "0"
            val acoount = if (AccountManager.loggedInState.value) "1" else "0"
            val lyrics = if (AppPrefs.getLyricsScrollEnable()) "1" else "0"
            val mode = if (AppPrefs.isOpenCoolMode) "1" else "0"
            // The equalizer switch wins: it gives "diy" even if a sound effect is applied;
            // otherwise the applied effect name; otherwise empty.
            val key = if (MusicPreferences.equalizerSwitcher) {
                "diy"
            } else if (MusicPreferences.soundEffectApplyState) {
                MusicPreferences.soundEffectName
            } else {
                ""
            }
            val lockscreenStyle = AppPrefs.getLockScreenStyleTypeName()
            val sametime =
                if (MusicPreferences.playTogetherWithOtherApp) "1" else "0"
            val showLockscreenLyrics =
                if (AppPrefs.getShowLockscreenLyrics()) "1" else "0"
            val autoHideNavigationBar =
                if (SettingsStore.hideSystemNavBar) "1" else "0"
            val openLockTime =
                if (MusicPreferences.autoEnterImmersivePage) "${MusicPreferences.autoEnterImmersiveTime.toInt()}" else "0"
            val eqlock = if (MusicPreferences.volumeUnite) "1" else "0"
            val fix = if (DynamicFeatureManager.isKernelInstalled()) "1" else "0"
            // Sent as "1" only when the mascot state is on and a new MascotConfig's shouldShow
            // also returns true.
            val pet = if (MascotManager.getMascotState().value && MascotConfig().shouldShow()) "1" else "0"
            // icon_mx and icon_default map directly. icon_no_select gives powerAmp only when
            // isSpanishLocale returns true. Every other name, including icon_no_select otherwise,
            // gives beevaA_new.
            val appIconNameRes =
                when (val selectedIcon = AppPrefs.getSelectAppIconName()) {
                    "icon_mx" -> R.string.powerAmp
                    "icon_default" -> R.string.beevaA
                    else -> {
                        when {
                            selectedIcon == "icon_no_select" && isSpanishLocale() -> R.string.powerAmp
                            else -> R.string.beevaA_new
                        }
                    }
                }
            // The label is resolved through getLocalizedString, so the app_icon value sent can
            // differ with the device language.
            val appIconName = getLocalizedString(appIconNameRes)

            analytics.logEvent2(
                "configuration",
                Pair("crossfade", cross),
                Pair("theme_style", theme),
                Pair("play_style", style),
                Pair("is_vip", vip),
                Pair("is_login", acoount),
                Pair("lyric_scroll", lyrics),
                Pair("cool_mode", mode),
                Pair("sound_effect", key),
                Pair("lock_screen", lockscreenStyle),
                Pair("simultaneous", sametime),
                Pair("lockscreen_lyrics", showLockscreenLyrics),
                Pair("hide_sys_na", autoHideNavigationBar),
                Pair("hide_play_button", openLockTime),
                Pair("volume_normalize", eqlock),
                Pair("player_installed", fix),
                Pair("pet_show", pet),
                Pair("app_icon", appIconName)
            )
        }

        val isNew = AppInfo.isNewUser()
        logInfoIfEnabled(
            "ltv0 report start , isNew: $isNew, hasReport:${AdPreferences.hasReportLtv0}, value: ${AdPreferences.ltv0Value}, cha: ${AppInfo.getChannelName()}, cou: " + AppInfo.getChannel(),
            "ad_action"
        )
        // The report is tried only for users who are not new and have not been reported yet. The
        // flag is set before any event is sent, so a failure while logging is never retried.
        if (!AdPreferences.hasReportLtv0 && !AppInfo.isNewUser()) {
            // A channel qualifies either by the name Google_Ads, or by the channel value IN with
            // the name "(not set)".
            if (
                AppInfo.getChannelName() == "Google_Ads" || (AppInfo.getChannel() == "IN" && AppInfo.getChannelName() == "(not set)")
            ) {
                AdPreferences.hasReportLtv0 = true
                val value: Float = AdPreferences.ltv0Value
                // Each threshold is checked on its own, so a value adds every type whose bound it
                // reaches. For example, in IN 0.007 adds all three types, while 0.004 adds
                // in_ltv0_0_003 and in_ltv0_0_0005.
                val types: MutableList<String> = java.util.ArrayList()
                if (AppInfo.getChannel() == "IN") {
                    if (value.toDouble() >= 0.003) {
                        types.add("in_ltv0_0_003")
                    }
                    if (value.toDouble() >= 0.006) {
                        types.add("in_ltv0_0_006")
                    }
                    if (value.toDouble() >= 0.0005) {
                        types.add("in_ltv0_0_0005")
                    }
                } else if (AppInfo.getChannel() == "PK") {
                    if (value.toDouble() >= 0.0005) {
                        types.add("pk_ltv0_0_0005")
                    }
                    if (value.toDouble() >= 0.0008) {
                        types.add("in_ltv0_0_0008")
                    }
                    if (value.toDouble() >= 0.0096) {
                        types.add("in_ltv0_0_0096")
                    }
                    if (value.toDouble() >= 0.004) {
                        types.add("in_ltv0_0_004")
                    }
                } else if (AppInfo.getChannel() == "BD") {
                    if (value.toDouble() >= 0.0005) {
                        types.add("bd_ltv0_0_0005")
                    }
                    if (value.toDouble() >= 0.0009) {
                        types.add("in_ltv0_0_0009")
                    }
                    if (value.toDouble() >= 0.0108) {
                        types.add("in_ltv0_0_0108")
                    }
                    if (value.toDouble() >= 0.006) {
                        types.add("bd_ltv0_0_006")
                    }
                }
                // Nothing is sent if no threshold was reached or the channel has no table, such as
                // Google_Ads with another channel. The report still stays marked as done.
                if (types.isNotEmpty()) {
                    // One bundle carries the value as a double under value and price and as text
                    // under ltv0. The same bundle is logged once for each type.
                    val bundle: Bundle = Bundle().apply { putString("currency", "USD") }
                    bundle.putDouble("value", value.toDouble())
                    bundle.putDouble("price", value.toDouble())
                    bundle.putString("ltv0", value.toString())
                    for (type in types) {
                        AnalyticsEvents.logFirebaseEvent(bundle, type)
                    }

                }
                logInfoIfEnabled(
                    "ltv0 report : $types, value: $value",
                    "ad_action"
                )
            }
        } else {
            logInfoIfEnabled(
                "ltv0 report end hasReport or isNew",
                "ad_action"
            )
        }

        // After another 10 seconds the folder is created if missing and each child is deleted,
        // leaving it empty. If listFiles returns null, nothing is deleted.
        delay(10000)
        "convert_video_tmp".let { file ->
            File(AppContext.getAppContext().cacheDir, file).apply {
                if (!exists()) {
                    mkdirs()
                }
            }
        }.let { it.listFiles()?.forEach { child -> child.deleteRecursively() } }
    }
}
