/*
 * Root-level overlays and detail pages for the player screen, all composed from RootPage inside
 * one Box so each later call draws over the earlier ones. Nearly every composable here reads a
 * shared mutable state in PlayerUiState, HomePagerRouter or SystemBarController, shows its page or
 * dialog while that state is set, and resets the state in its dismiss or exit callback so the next
 * recomposition removes it. Some flags chain, for example dismissing FriendExitDialog with true
 * sets musicMode, which GuidePrompt then turns into DalleZoReportDialog. Persistent choices such
 * as "don't show again" go to MusicPreferences or AppPrefs, and analytics are logged through
 * AnalyticsEvents.
 */
package app.intent2

import android.content.Context
import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.ui.res.stringResource
import app.compose.daysSince
import app.compose.observeLifecycleEvents
import app.compose.showTextDialog
import app.config.RemoveAdConfig
import app.config5.AppInfo
import app.dravovo.InterstitialAdPolicy
import app.home.RemindNewVersionDialog
import app.dallezo.AppPrefs
import app.dallezo.ViewModelStores
import app.dallezo.rememberViewModelStoreOwner
import app.music.MusicPreferences
import app.music.ui.DravoVoAskPermissionDialog
import app.music.ui.MusicEditDialog
import app.music.ui.MusicPlayScreen
import app.music.ui.rememberPermissionLauncher
import app.musicplay.MusicPlayPage
import app.musicplay.MusicPlayViewModel
import app.musicplay.copy
import app.musicplay.mutableViewState
import app.musicplay.viewState
import app.musicplay.RoomDetailParams
import app.systembar.SystemBarController
import androidx.compose.material.MaterialTheme
import app.ui.widget.BottomSheepLayout
import app.ui.widget.ExitLtByPlaySongDialog
import app.ui.widget.HearingDamageDialog
import app.ui.widget.JoinDalleZoPage
import app.ui.widget.NotAvailablePage
import app.ui.widget.PlayStyleDeeplinkDialog
import app.ui.widget.PlayStyleUpdateDialog
import app.ui.widget.RemoveAdDialog
import app.ui.widget.SetRingtoneDialog
import app.ui.widget.StatusBanner
import app.ui.widget.showRatingPrompt
import app.util.ActivityTracker
import app.util.AnalyticsEvents
import app.util.PermissionHelper
import ad.bottombanner.AppExitAdDialogViewState
import ad.bottombanner.ComposeAdPlacement
import ad.bottombanner.ShowAppExitAdDialog
import ads2.OpenAdHelper
import com.raldanor.musicplayer.R
import deeplink.SetRingtoneViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import dallezo.FriendExitDialog
import dallezo.DalleZoMatchUpPage
import dallezo.DalleZoReportDialog
import mascot.dialog.FeedbackDialog
import mascot.dialog.MascotDisplayTips
import mascot.dialog.MascotUpNewDialog
import mascot.dialog.MascotUseFeedBackDialog
import syncplaylist.LaunchSyncPlaylist

@Composable
fun MainDialogs() {
    // The callback runs for each placement shown; after the first condition is checked,
    // coldStartShown is cleared unconditionally, so only the first placement after a cold-start
    // open ad is skipped.
    ComposeAdPlacement(onPlacementShow = { placementId ->
        // Offer the remove-ad dialog after an interstitial or open ad, at most once a day and after the configured interval
        if (!OpenAdHelper.coldStartShown &&
            (isInterstitialPlacement(placementId) || isOpenAdPlacement(placementId)) &&
            placementId != "music_in_interstitial" &&
            !PlayerUiState.isOffline.value
        ) {
            // Both checks must pass, e.g. with showInterval 3 a dialog last stamped 4 days ago
            // qualifies while one stamped 3 days ago does not, and any stamp from today is
            // rejected by isToday.
            if (!DateUtils.isToday(AppPrefs.lastShowRemoveAdDialogTime) &&
                daysSince(AppPrefs.lastShowRemoveAdDialogTime) > RemoveAdConfig().showInterval
            ) {
                // isScanning is the flag that makes the RemoveAdDialog below appear.
                PlayerUiState.isScanning.value = true
                // The stamp is written when the dialog is triggered, not when it is closed, so a
                // quickly dismissed dialog still counts toward the interval.
                AppPrefs.lastShowRemoveAdDialogTime = System.currentTimeMillis()
            }
        }
        OpenAdHelper.coldStartShown = false
    })
    // The dialog stays composed until its onDismiss clears isScanning.
    if (PlayerUiState.isScanning.value) {
        RemoveAdDialog(
            onDismiss = {
                PlayerUiState.isScanning.value = false
            },
        )
    }
}

/**
 * Zeroes the music interstitial timestamp, marks first launch and resets musicInAdState before the
 * exit ad job starts; the job runs in the caller's scope, which PlayDetailsPage obtains from
 * rememberCoroutineScope, so it is cancelled if that page leaves composition.
 */
fun resetPlayerOnExit(scope: CoroutineScope, context: Context) {
    InterstitialAdPolicy.lastMusicInterstitialTime = 0L
    PlayerUiState.isFirstLaunch.value = true
    HomePagerRouter.musicInAdState.value = MusicPlayPageState(false, true)
    scope.launch { musicExitAdJob(context) }
    AnalyticsEvents.logExitEvent("player_exit", scene = "music")
}

/**
 * The bottom sheet's visibility comes from musicPlayPageState; back presses go through
 * resetPlayerOnExit, while the player's own exit uses ShowPlayerAction.
 */
@Composable
fun PlayDetailsPage() {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    BottomSheepLayout(
        modifier = Modifier.fillMaxSize(),
        pageState = HomePagerRouter.musicPlayPageState,
        onBack = {
            resetPlayerOnExit(scope, context)
        },
        content = {
            CheckDefaultPlayStyle()
            MusicPlayPage(
                from = "play_details",
                playerParams = HomePagerRouter.musicPlayPageState.params,
                onExit = ShowPlayerAction(scope, context)
            )
        },
    )
}

/**
 * Counterpart of resetPlayerOnExit for rooms: the room state is replaced with a freshly
 * constructed RoomPlayPageState instead of setting first-launch flags.
 */
fun resetRoomOnExit(scope: CoroutineScope, context: Context) {
    InterstitialAdPolicy.lastMusicInterstitialTime = 0L
    HomePagerRouter.roomPlayState.value = RoomPlayPageState()
    scope.launch { ShowMusicExitAd(context) }
    AnalyticsEvents.logExitEvent(
        event = "player_exit", scene = "room"
    )
}

@Composable
fun RoomDetailsPage() {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    BottomSheepLayout(
        modifier = Modifier.fillMaxSize(),
        pageState = HomePagerRouter.roomPlayPageState,
        onBack = {
            resetRoomOnExit(scope, context)
        },
        content = {
            CheckDefaultPlayStyle()
            with(HomePagerRouter.roomPlayPageState) {
                // roomInfo, play, playInfo and from are read from roomPlayPageState through the
                // with block.
                MusicPlayPage(
                    from = "room_details",
                    roomParams = RoomDetailParams(roomInfo, play, playInfo, from),
                    onExit = PrepareAdAction(scope, context)
                )
            }
        },
    )
}

/**
 * The dialog needs both privacyAgreed and a non-null pageConfig; when privacyAgreed is false the
 * "music_edit" view model store is removed once per entry into that branch, while a null
 * pageConfig with the flag set shows nothing and keeps the store.
 */
@Composable
fun MusicEditLayout() {
    if (PlayerUiState.privacyAgreed.value) {
        PlayerUiState.pageConfig?.let {
            MusicEditDialog(
                it,
                onDismiss = { PlayerUiState.setPrivacyAgreed(false) },
            )
        }
    } else {
        LaunchedEffect(Unit) {
            ViewModelStores.remove("music_edit")
        }
    }
}

/**
 * Shown while isVipTrial is true; isResumed is remembered for as long as the dialog stays
 * composed, so "win_show" is logged at most once per appearance and only on a resume while in the
 * foreground.
 */
@Composable
fun LoseFocusDialog() {
    if (PlayerUiState.isVipTrial.value) {
        var isResumed by remember {
            mutableStateOf(false)
        }
        observeLifecycleEvents(onResume = {
            if (ActivityTracker.isForeground()) {
                if (!isResumed) {
                    isResumed = true
                    AnalyticsEvents.logEvent2("win_show", Pair("act", "lose_focus"))
                }
            }
        })

        // Not cancelable by back press or outside touch, so the buttons are the only way out.
        showTextDialog(
            title = stringResource(id = R.string.playing_together),
            message = stringResource(id = R.string.playing_together_content),
            negBtnText = stringResource(id = R.string.ok),
            posBtnText = stringResource(id = R.string.let_try),
            msgTextStyle = MaterialTheme.typography.body2,
            tipText = stringResource(id = R.string.dont_show_again),
            isCancelable = false,
            cancelOnTouchOutside = false,
            onDismiss = { isDontShow ->
                if (isDontShow) {
                    // Only when the "don't show again" tip is ticked is the permanent opt-out
                    // saved; every dismiss still clears the session flag and isVipTrial below.
                    AnalyticsEvents.logEvent2("win_nomore", Pair("act", "lose_focus"))
                    MusicPreferences.noMoreShowPlayTogetherTipsDialog = true
                }
                MusicPreferences.showPlayTogetherTipsDialog = false
                PlayerUiState.isVipTrial.value = false
            },
            onConfirm = { isDontShow ->
                AnalyticsEvents.logEvent2("win_click", Pair("act", "lose_focus"))
                MusicPreferences.playTogetherWithOtherApp = true
            }
        )
    }
}

/**
 * Dismissing with true sets musicMode, which GuidePrompt reads to show DalleZoReportDialog next.
 */
@Composable
fun ReviewPrompt() {
    if (PlayerUiState.isSearching.value) {
        FriendExitDialog(
            onDismiss = {
                PlayerUiState.isSearching.value = false
                if (it) {
                    PlayerUiState.setMusicMode(true)
                }
            },
        )
    }
}

/**
 * Clears both the home flag and isTabShown when the match-up page finishes, so it does not
 * reappear on recomposition.
 */
@Composable
fun NotificationPrompt() {
    if (PlayerUiState.isHome()) {
        DalleZoMatchUpPage(PlayerUiState.isTabShown.value) {
            PlayerUiState.setHome(false)
            PlayerUiState.isTabShown.value = false
        }
    }
}

@Composable
fun GuidePrompt() {
    if (PlayerUiState.musicMode.value) {
        DalleZoReportDialog(
            onDismiss = { PlayerUiState.setMusicMode(false) },
        )
    }
}

/**
 * Any SetRingtoneViewState with show set opens the dialog; dismiss replaces it with a
 * default-constructed state.
 */
@Composable
fun ShowMessagePopup() {
    val ringtoneState = PlayerUiState.vipInfo.value
    if (ringtoneState.show) {
        SetRingtoneDialog(
            path = ringtoneState.path,
            title = ringtoneState.title,
            duration = ringtoneState.duration,
            isVideo = ringtoneState.isVideo,
            onDismiss = {
                PlayerUiState.vipInfo.value = SetRingtoneViewState()
            },
        )
    }
}

@Composable
fun ExitAdDialog() {
    // The launcher is created on every composition regardless of the flag, since remember-based
    // calls must not depend on the condition below; its callback finishes the paused activity.
    val launcher = rememberPermissionLauncher(
        "exit",
        {
            ActivityTracker.pausedActivity?.get()?.finish()
        },
        null,
        true,
    )
    // The flag is cleared first; if both openSettings and finishApp are true the permission
    // request is made and the activity is finished right after.
    if (PlayerUiState.showExitPermissionDialog.value) {
        DravoVoAskPermissionDialog { finishApp, openSettings ->
            PlayerUiState.showExitPermissionDialog.value = false
            if (openSettings) {
                // Coming back from the permission screen must not trigger an open ad
                OpenAdHelper.ignoreNextResume = true
                PermissionHelper.request(launcher)
            }
            if (finishApp) {
                ActivityTracker.pausedActivity?.get()?.finish()
            }
        }
    }
}

/**
 * Order sets drawing order in the Box: RoomDetailsPage lies under PlayDetailsPage, and the
 * overlays after them draw on top, ending with RemindNewVersionDialog.
 */
@Composable
fun BoxScope.RootPage() {
    RoomDetailsPage()
    PlayDetailsPage()
    showRatingPrompt()
    MusicEditLayout()
    MainDialogs()
    LaunchSyncPlaylist()

    ShowMessagePopup()
    MusicPlayScreen()
    ExitAdDialog()
    HearingDamageDialog()
    JoinDalleZoPage()
    ExitLtByPlaySongDialog()

    GuidePrompt()
    ReviewPrompt()
    NotificationPrompt()
    PlayStyleUpdateDialog()

    CorruptedFileDialog()
    LoseFocusDialog()
    PlayStyleDeeplinkDialog()

    MascotUpNewDialog()
    FeedbackDialog()
    MascotUseFeedBackDialog()
    MascotDisplayTips()

    ExitConfirmDialog()

    StatusBanner(PlayerUiState.bannerState.value)

    PermissionSheet()

    NotAvailablePage()

    AdBanner()

    RemindNewVersionDialog()
}

/**
 * Confirming finishes the paused activity; declining resets dialogState to a default-constructed
 * AppExitAdDialogViewState.
 */
@Composable
fun ExitConfirmDialog() {
    ShowAppExitAdDialog(PlayerUiState.dialogState.value) { confirm ->
        if (confirm) {
            ActivityTracker.pausedActivity?.get()?.finish()
        } else {
            PlayerUiState.dialogState.value = AppExitAdDialogViewState()
        }
    }
}

/**
 * The box has no content, so its height comes only from navigationBarsPadding; background is
 * applied before the padding, so the whole navigation bar area is painted black.
 */
@Composable
fun BoxScope.AdBanner() {
    if (SystemBarController.blackNavigationBar.value) {
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .background(Color.Black)
                .navigationBarsPadding()
                .fillMaxWidth()
        )
    }
}

/**
 * While isOffline is true a dialog hosts WebViewHost; back press or outside touch finishes the
 * paused activity instead of clearing the flag. The same flag also suppresses the remove-ad dialog
 * in MainDialogs.
 */
@Composable
fun PermissionSheet() {
    if (PlayerUiState.isOffline.value) {
        Dialog(
            onDismissRequest = {
                ActivityTracker.pausedActivity?.get()?.finish()
            },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                securePolicy = SecureFlagPolicy.SecureOff,
            ),
        ) {
            WebViewHost(bottomPadding = false)
        }
    }
}

/**
 * languageTag carries the damaged file's name, formatted into the message; an empty value hides
 * the dialog, and dismiss empties both it and lastDamageAudioName.
 */
@Composable
fun CorruptedFileDialog() {
    val name = PlayerUiState.languageTag.value
    if (name.isNotEmpty()) {
        var isResumed by remember {
            mutableStateOf(false)
        }
        observeLifecycleEvents(onResume = {
            if (ActivityTracker.isForeground()) {
                if (!isResumed) {
                    isResumed = true
                    AnalyticsEvents.logEvent2("win_show", Pair("act", "corrupted_file"))
                }
            }
        })

        showTextDialog(
            title = stringResource(id = R.string.corrupted_file_title),
            message = stringResource(R.string.corrupted_file_content, name),
            negBtnText = stringResource(id = R.string.ok),
            posBtnText = stringResource(id = R.string.damage_audio_play_other),
            msgTextStyle = MaterialTheme.typography.body2,
            isCancelable = false,
            cancelOnTouchOutside = false,
            tipText = stringResource(id = R.string.dont_show_again),
            onDismiss = { isDontShow ->
                if (isDontShow) {
                    AnalyticsEvents.logEvent2("win_nomore", Pair("act", "corrupted_file"))
                    // Permanent opt-out is stored only when the tip is ticked.
                    MusicPreferences.noMoreShowDamageAudioTipsDialog = true
                }
                MusicPreferences.lastDamageAudioName = ""
                PlayerUiState.languageTag.value = ""
            },
            onConfirm = {
                AnalyticsEvents.logEvent2("win_click", Pair("act", "corrupted_file"))
            }
        )
    }
}

/**
 * Called from both detail pages on each composition; state 2 is always moved to 4, whatever the
 * country and media source, so the block runs at most once.
 */
@Composable
fun CheckDefaultPlayStyle() {
    // One-time switch of the default play style for US users coming from the listed ad networks
    if (MusicPreferences.playStyleMigrationState == 2) {
        if (AppInfo.getCountryCode() == "US" &&
            listOf("Facebook_Ads", "Google_Ads", "Mintegral_Ads").contains(AppInfo.getMediaSource())
        ) {
            // The view model comes from the shared "music_play" store so the open player sees the
            // change.
            val owner = rememberViewModelStoreOwner("music_play", false)
            val viewModel: MusicPlayViewModel = viewModel(viewModelStoreOwner = owner)
            AppPrefs.playStyle = 25
            // After playStyle is saved, currentPlayStyle() is copied into the existing view state
            // so the running screen updates without reopening.
            viewModel.mutableViewState.value = viewModel.viewState.copy(playStyle = AppPrefs.currentPlayStyle())
        }
        MusicPreferences.playStyleMigrationState = 4
    }
}
